/*
 * Declares the persistence operations for concentrator transactions: generating and looking up
 * transaction records, reading payment-method data, and inserting or updating transactions,
 * movements and payments, with every operation allowed to throw any checked exception.
 */
package cl.lorvivan.concentrador.jdbc.dao;

import cl.lorvivan.concentrador.core.model.ConvenioConcentrador;
import cl.lorvivan.concentrador.core.model.PagoConcentrador;
import cl.lorvivan.concentrador.core.model.TrxConcentrador;
import cl.lorvivan.gmp.core.model.RespuestaMedioPago;

public interface ConcentradorDao
{
    /**
     * Takes a schema name and returns the new transaction identifier as a String.
     */
    public String generarIDTRX(String schema ) throws Exception;

    public TrxConcentrador generarTransaccion() throws Exception;

    public TrxConcentrador obtenerTransaccion(String id) throws Exception;

    /**
     * Looks a transaction up by its GMP transaction identifier rather than by its own id.
     */
    public TrxConcentrador obtenerTransaccionGMP(String idTransaccionGmp) throws Exception;

    public RespuestaMedioPago obtenerDataMedioPago(String id) throws Exception;

    public boolean registrarTransaccion(TrxConcentrador trx) throws Exception;

    public boolean registrarMovimiento(ConvenioConcentrador convenio) throws Exception;

    public boolean actualizarMovimiento(ConvenioConcentrador convenio) throws Exception;

    public boolean registrarPago(PagoConcentrador pagoConcentrador) throws Exception;

    public boolean actualizarTransaccion(TrxConcentrador trx) throws Exception;

    /**
     * Sets the state of the transaction with this id, with the state passed as a plain String.
     */
    public boolean cambiarEstadoTransaccion(String id, String estado) throws Exception;

}
