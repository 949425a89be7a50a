/*
 * Runs one payment end to end and prints each step's result: a new id from generarIdTrx, then
 * guardarTransaccion, then guardarPagoTransaccionV2 for document 1, then actualizarEstado to PAG,
 * then a read-back. The order matters: the payment and the status change refer to the idtrx stored
 * first.
 */
package cl.lorvivan.ejemplo;

import cl.lorvivan.DataSourcesLocales;
import cl.lorvivan.canalgmp.jdbc.dao.TransaccionDao;
import cl.lorvivan.gmp.core.model2.Pago;
import cl.lorvivan.gmp.core.model2.Transaccion;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * The caller's part, as an example: a Spring context with the two DataSource beans and the scan
 * of cl.lorvivan, then one payment through TransaccionDao. Arguments: client id and amount.
 */
public class EjemploPago {

	public static void main(String[] args) throws Exception {
		// try-with-resources closes the context, and its beans, when the example ends or throws.
		try (AnnotationConfigApplicationContext ctx = new AnnotationConfigApplicationContext(DataSourcesLocales.class)) {
			TransaccionDao dao = ctx.getBean(TransaccionDao.class);

			Transaccion t = new Transaccion();
			t.setIdTrx(dao.generarIdTrx());
			System.out.println("generarIdTrx: " + t.getIdTrx());
			// Both arguments are required; a missing one throws ArrayIndexOutOfBoundsException
			// before anything is stored.
			t.setIdCliente(args[0]);
			t.setMonto(args[1]);
			// One document, matching the single Pago numbered "1" below.
			t.setNumeroDocumentos("1");
			System.out.println("guardarTransaccion: " + dao.guardarTransaccion(t));

			Pago pago = new Pago();
			pago.setNumeroDocumento("1");
			pago.setMonto(args[1]);
			System.out.println("guardarPagoTransaccionV2: " + dao.guardarPagoTransaccionV2(t.getIdTrx(), pago));

			t.setEstado("PAG");
			System.out.println("actualizarEstado: " + dao.actualizarEstado(t));

			Transaccion leida = dao.obtenerTransaccionPorIdTrx(t.getIdTrx());
			System.out.println("obtenerTransaccionPorIdTrx: idtrx=" + leida.getIdTrx() + " idcli=" + leida.getIdCliente()
					+ " mnt=" + leida.getMonto() + " sta=" + leida.getEstado() + " dtc=" + leida.getFechaCreacion());
		}
	}
}
