package actin.mx.com.CPRRetail.simmultilinea;

import actin.mx.com.CPRRetail.IndicadoresOpcionesDinamico;

/**
 * Cuestionario de SIMs multilinea que abre ListListaIndicadores en modo multilinea: recibe los
 * mismos extras que IndicadoresOpcionesDinamico (mas idSim, simAtt y simUnefon) y regresa igual
 * "resultado" y "ptoCerrado".
 */
public class SimMultilineaIndicadores extends IndicadoresOpcionesDinamico {
}
