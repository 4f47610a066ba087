/*
 * Stores an n by n matrix as rows of doubles, with the few operations the transformation matrices
 * need. Multiplication and transposition write into a fresh array and then replace m_data, which
 * lets an argument be this matrix itself.
 */
package jv.vecmath;

import jv.object.PsDebug;

/**
 * Square matrix of doubles, used for the affine and projective transformations
 * of the cameras. Entries are m_data[row][column], vectors are columns.
 */
public class PdMatrix {
	/** Entries, indexed by row and column. */
	public double[][]	m_data;

	/** Constructor of the zero matrix of given size. */
	public PdMatrix(int size) {
		m_data = new double[size][size];
	}

	public int getSize() {
		return m_data.length;
	}
	public double getEntry(int i, int j) {
		return m_data[i][j];
	}
	public void setEntry(int i, int j, double value) {
		m_data[i][j] = value;
	}
	/** Set to the identity. */
	public void setIdentity() {
		for (int i=0; i<m_data.length; i++)
			for (int j=0; j<m_data.length; j++)
				m_data[i][j] = i==j ? 1. : 0.;
	}
	/** Copy the entries of a matrix of the same size. */
	public void copy(PdMatrix mat) {
		if (mat == null) {
			PsDebug.warning("missing argument");
			return;
		}
		// Copies only this matrix's size from each row, so mat must be at least as large.
		for (int i=0; i<m_data.length; i++)
			System.arraycopy(mat.m_data[i], 0, m_data[i], 0, m_data.length);
	}
	/** this = a*b; a or b may be this matrix. */
	public void mult(PdMatrix a, PdMatrix b) {
		int n = m_data.length;
		// Writing into res instead of m_data keeps a and b intact while they are read. Any array
		// taken earlier from m_data is no longer this matrix's data after this step.
		double[][] res = new double[n][n];
		for (int i=0; i<n; i++)
			for (int j=0; j<n; j++)
				for (int k=0; k<n; k++)
					res[i][j] += a.m_data[i][k]*b.m_data[k][j];
		m_data = res;
	}
	/** this = mat*this. */
	public void leftMult(PdMatrix mat) {
		mult(mat, this);
	}
	/** this = this*mat. */
	public void rightMult(PdMatrix mat) {
		mult(this, mat);
	}
	/** this = transpose of mat; mat may be this matrix. */
	public void transpose(PdMatrix mat) {
		int n = m_data.length;
		double[][] res = new double[n][n];
		for (int i=0; i<n; i++)
			for (int j=0; j<n; j++)
				res[i][j] = mat.m_data[j][i];
		m_data = res;
	}
}
