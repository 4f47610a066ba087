package jv.object;

/**
 * Interface of the main viewer of the program, as kept by PsConfig.
 */
public interface PsViewerIf {
}
