/*
 * Declares a callback that asks its implementer to start a synchronisation.
 */
package actin.mx.com.CPRRetail;

public interface InterfaceCoor {
    public abstract void activaSincro();
}
