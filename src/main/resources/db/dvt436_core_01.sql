-- Schema of dvt436_core_01, the database behind dataSourceCORE.
-- Every procedure with an OUT pair answers '00' in its first OUT parameter on success; '01' when
-- its row is missing and '99' when its statement fails, with a message in the second one.

-- Canal GMP: the transaction header, its payment lines and the payment method's answer.
CREATE TABLE IF NOT EXISTS trx_head (
	idtrx VARCHAR(30) NOT NULL PRIMARY KEY,
	idrec VARCHAR(20), idsuc VARCHAR(20), idcnl VARCHAR(20), idter VARCHAR(20),
	fectr VARCHAR(30), idemp VARCHAR(20), tiidc VARCHAR(10), idcli VARCHAR(50),
	fepag VARCHAR(30), mpti VARCHAR(20), mpem VARCHAR(20), ndoc INT,
	codau_np VARCHAR(50), rcod_np VARCHAR(20), mess_np VARCHAR(500), mnt INT,
	rcodv_mp VARCHAR(20), idtrx_mp VARCHAR(50), id_mp VARCHAR(10), codau_mp VARCHAR(50),
	dt_mp VARCHAR(30), rcod_mp VARCHAR(20), mess_mp VARCHAR(500), sta VARCHAR(10),
	mail_cli VARCHAR(200),
	dtc DATETIME DEFAULT CURRENT_TIMESTAMP,
	dtu DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
	INDEX (idtrx_mp)
);

CREATE TABLE IF NOT EXISTS trx_body (
	idtrx VARCHAR(30) NOT NULL, doc VARCHAR(50) NOT NULL, tidoc VARCHAR(10),
	feemi VARCHAR(30), feven VARCHAR(30), mnt VARCHAR(20), srv VARCHAR(100),
	custref VARCHAR(100), io1 VARCHAR(100), io2 VARCHAR(100), io3 VARCHAR(100),
	io4 VARCHAR(100), io5 VARCHAR(100),
	PRIMARY KEY (idtrx, doc)
);

-- Written by the payment method's side, not by this library.
CREATE TABLE IF NOT EXISTS tl_mp (
	idtrx VARCHAR(30) NOT NULL PRIMARY KEY,
	idtrx_mp VARCHAR(50), cod_respuesta VARCHAR(20), codigo_autorizacion VARCHAR(50),
	fecha_contable VARCHAR(30), fecha_transaccion VARCHAR(30), final_numero_tarjeta VARCHAR(10),
	horas_transaccion VARCHAR(30), id_sesion VARCHAR(100), id_transaccion VARCHAR(100),
	mes_respuesta VARCHAR(500), monto VARCHAR(20), monto_cuotas VARCHAR(20),
	numero_cuotas VARCHAR(10), orden_compra VARCHAR(100), respuesta VARCHAR(500),
	tasa_interes_max VARCHAR(20), tipo VARCHAR(20), tipo_pago VARCHAR(10),
	tipo_tarjeta VARCHAR(20), tipo_transaccion VARCHAR(50),
	dtc DATETIME DEFAULT CURRENT_TIMESTAMP
);

CREATE TABLE IF NOT EXISTS email_queue (
	id BIGINT AUTO_INCREMENT PRIMARY KEY,
	idtrx VARCHAR(50), idpla VARCHAR(20), idemp VARCHAR(20), remitente VARCHAR(500),
	destinatario VARCHAR(2000), asunto VARCHAR(500), cuerpo MEDIUMTEXT,
	nom_archivo VARCHAR(200), ext_archivo VARCHAR(10), archivo LONGTEXT,
	dtc DATETIME DEFAULT CURRENT_TIMESTAMP
);

CREATE TABLE IF NOT EXISTS voucher (
	idtrx VARCHAR(30) NOT NULL PRIMARY KEY,
	id_trx_gmp VARCHAR(50), num_ord VARCHAR(100), nombre_doc VARCHAR(200),
	documento LONGTEXT, email VARCHAR(200), nom_cliente VARCHAR(200),
	dtc DATETIME DEFAULT CURRENT_TIMESTAMP
);

-- Concentrador: the transaction, its convenio movements and its payment documents.
CREATE TABLE IF NOT EXISTS trx (
	idtrx VARCHAR(30) NOT NULL PRIMARY KEY,
	idrec VARCHAR(20), idsuc VARCHAR(20), idcnl VARCHAR(20), idter VARCHAR(20),
	fectr VARCHAR(30), mail_cli VARCHAR(200), fepag VARCHAR(30), mpti VARCHAR(20),
	mpem VARCHAR(20), nconv INT, mnt INT, mnt_mp INT, cobro_mp INT, pago_usuario INT,
	pago_convenio INT, rcodv_mp VARCHAR(20), idtrx_mp VARCHAR(50), id_mp VARCHAR(10),
	codau_mp VARCHAR(50), dt_mp VARCHAR(30), rcod_mp VARCHAR(20), mess_mp VARCHAR(500),
	sta VARCHAR(10),
	INDEX (idtrx_mp)
);

CREATE TABLE IF NOT EXISTS trx_conv (
	idtrx VARCHAR(30) NOT NULL, idemp VARCHAR(20) NOT NULL, tiidc VARCHAR(10),
	idcli VARCHAR(50) NOT NULL, ndoc INT, codau_np VARCHAR(50), rcod_np VARCHAR(20),
	mess_np VARCHAR(500), mnt INT, pago_usuario INT, pago_convenio INT,
	PRIMARY KEY (idtrx, idemp, idcli)
);

CREATE TABLE IF NOT EXISTS trx_doc (
	idtrx VARCHAR(30) NOT NULL, idemp VARCHAR(20) NOT NULL, doc VARCHAR(50) NOT NULL,
	idcli VARCHAR(50), feven VARCHAR(30), mnt VARCHAR(20), pago_usuario INT, pago_convenio INT,
	srv VARCHAR(100), io1 VARCHAR(100), io2 VARCHAR(100), io3 VARCHAR(100), io4 VARCHAR(100),
	io5 VARCHAR(100),
	PRIMARY KEY (idtrx, idemp, doc)
);

DELIMITER //

CREATE OR REPLACE PROCEDURE dvt_core__sp_ins__trx_head(
	IN in_idtrx VARCHAR(30), IN in_idrec VARCHAR(20), IN in_idsuc VARCHAR(20),
	IN in_idcnl VARCHAR(20), IN in_idter VARCHAR(20), IN in_fectr VARCHAR(30),
	IN in_idemp VARCHAR(20), IN in_tiidc VARCHAR(10), IN in_idcli VARCHAR(50),
	IN in_ndoc INT, IN in_mailcli VARCHAR(200), IN in_mnt INT,
	OUT out_result CHAR(2), OUT out_desc VARCHAR(500))
BEGIN
	DECLARE EXIT HANDLER FOR SQLEXCEPTION
	BEGIN
		GET DIAGNOSTICS CONDITION 1 out_desc = MESSAGE_TEXT;
		SET out_result = '99';
	END;
	INSERT INTO trx_head (idtrx, idrec, idsuc, idcnl, idter, fectr, idemp, tiidc, idcli, ndoc,
		mail_cli, mnt)
	VALUES (in_idtrx, in_idrec, in_idsuc, in_idcnl, in_idter, in_fectr, in_idemp, in_tiidc,
		in_idcli, in_ndoc, in_mailcli, in_mnt);
	SET out_result = '00', out_desc = 'OK';
END //

CREATE OR REPLACE PROCEDURE dvt_core__sp_upd__trx_head(
	IN in_idtrx VARCHAR(30), IN fepag_in VARCHAR(30), IN mpti_in VARCHAR(20),
	IN mpem_in VARCHAR(20), IN codau_np_in VARCHAR(50), IN rcod_np_in VARCHAR(20),
	IN mess_np_in VARCHAR(500), IN rcodv_mp_in VARCHAR(20), IN idtrx_mp_in VARCHAR(50),
	IN id_mp_in VARCHAR(10), IN codau_mp_in VARCHAR(50), IN dt_mp_in VARCHAR(30),
	IN rcod_mp_in VARCHAR(20), IN mess_mp_in VARCHAR(500), IN sta_in VARCHAR(10),
	OUT out_result CHAR(2), OUT out_desc VARCHAR(500))
BEGIN
	DECLARE EXIT HANDLER FOR SQLEXCEPTION
	BEGIN
		GET DIAGNOSTICS CONDITION 1 out_desc = MESSAGE_TEXT;
		SET out_result = '99';
	END;
	IF NOT EXISTS (SELECT 1 FROM trx_head WHERE idtrx = in_idtrx) THEN
		SET out_result = '01', out_desc = 'Transaccion no encontrada';
	ELSE
		UPDATE trx_head SET fepag = fepag_in, mpti = mpti_in, mpem = mpem_in,
			codau_np = codau_np_in, rcod_np = rcod_np_in, mess_np = mess_np_in,
			rcodv_mp = rcodv_mp_in, idtrx_mp = idtrx_mp_in, id_mp = id_mp_in,
			codau_mp = codau_mp_in, dt_mp = dt_mp_in, rcod_mp = rcod_mp_in,
			mess_mp = mess_mp_in, sta = sta_in
		WHERE idtrx = in_idtrx;
		SET out_result = '00', out_desc = 'OK';
	END IF;
END //

CREATE OR REPLACE PROCEDURE dvt_core__sp_upd__trx_head_sta(
	IN idtrx_in VARCHAR(30), IN sta_in VARCHAR(10),
	OUT out_code CHAR(2), OUT out_desc VARCHAR(500))
BEGIN
	DECLARE EXIT HANDLER FOR SQLEXCEPTION
	BEGIN
		GET DIAGNOSTICS CONDITION 1 out_desc = MESSAGE_TEXT;
		SET out_code = '99';
	END;
	IF NOT EXISTS (SELECT 1 FROM trx_head WHERE idtrx = idtrx_in) THEN
		SET out_code = '01', out_desc = 'Transaccion no encontrada';
	ELSE
		UPDATE trx_head SET sta = sta_in WHERE idtrx = idtrx_in;
		SET out_code = '00', out_desc = 'OK';
	END IF;
END //

CREATE OR REPLACE PROCEDURE dvt_core__sp_upd__trx_head_gmp(
	IN idtrx_in VARCHAR(30), IN idtrx_mp_in VARCHAR(50), IN rcodv_mp_in VARCHAR(20),
	IN sta_in VARCHAR(10), OUT out_code CHAR(2), OUT out_desc VARCHAR(500))
BEGIN
	DECLARE EXIT HANDLER FOR SQLEXCEPTION
	BEGIN
		GET DIAGNOSTICS CONDITION 1 out_desc = MESSAGE_TEXT;
		SET out_code = '99';
	END;
	IF NOT EXISTS (SELECT 1 FROM trx_head WHERE idtrx = idtrx_in) THEN
		SET out_code = '01', out_desc = 'Transaccion no encontrada';
	ELSE
		UPDATE trx_head SET idtrx_mp = idtrx_mp_in, rcodv_mp = rcodv_mp_in, sta = sta_in
		WHERE idtrx = idtrx_in;
		SET out_code = '00', out_desc = 'OK';
	END IF;
END //

CREATE OR REPLACE PROCEDURE dvt_core__sp_sel__trx_head(
	IN in_idtrx VARCHAR(30), OUT cod_ret_out CHAR(2), OUT desc_ret_out VARCHAR(500))
BEGIN
	IF NOT EXISTS (SELECT 1 FROM trx_head WHERE idtrx = in_idtrx) THEN
		SET cod_ret_out = '01', desc_ret_out = 'Transaccion no encontrada';
	ELSE
		SELECT * FROM trx_head WHERE idtrx = in_idtrx;
		SET cod_ret_out = '00', desc_ret_out = 'OK';
	END IF;
END //

CREATE OR REPLACE PROCEDURE dvt_core__sp_sel__trx_head_idTrxGMP(
	IN in_idTrxGMP VARCHAR(50), OUT cod_ret_out CHAR(2), OUT desc_ret_out VARCHAR(500))
BEGIN
	IF NOT EXISTS (SELECT 1 FROM trx_head WHERE idtrx_mp = in_idTrxGMP) THEN
		SET cod_ret_out = '01', desc_ret_out = 'Transaccion no encontrada';
	ELSE
		SELECT * FROM trx_head WHERE idtrx_mp = in_idTrxGMP ORDER BY dtc DESC LIMIT 1;
		SET cod_ret_out = '00', desc_ret_out = 'OK';
	END IF;
END //

CREATE OR REPLACE PROCEDURE dvt_core__sp_ins__trx_body(
	IN in_idtrx VARCHAR(30), IN in_doc VARCHAR(50), IN in_tidoc VARCHAR(10),
	IN in_feemi VARCHAR(30), IN in_feven VARCHAR(30), IN in_mnt VARCHAR(20),
	IN in_io1 VARCHAR(100), IN in_io2 VARCHAR(100), IN in_io3 VARCHAR(100),
	IN in_io4 VARCHAR(100), IN in_io5 VARCHAR(100),
	OUT out_result CHAR(2), OUT out_desc VARCHAR(500))
BEGIN
	DECLARE EXIT HANDLER FOR SQLEXCEPTION
	BEGIN
		GET DIAGNOSTICS CONDITION 1 out_desc = MESSAGE_TEXT;
		SET out_result = '99';
	END;
	INSERT INTO trx_body (idtrx, doc, tidoc, feemi, feven, mnt, io1, io2, io3, io4, io5)
	VALUES (in_idtrx, in_doc, in_tidoc, in_feemi, in_feven, in_mnt, in_io1, in_io2, in_io3,
		in_io4, in_io5);
	SET out_result = '00', out_desc = 'OK';
END //

CREATE OR REPLACE PROCEDURE core__sp_ins__trx_body_w1(
	IN in_idtrx VARCHAR(30), IN in_doc VARCHAR(50), IN in_feven VARCHAR(30),
	IN in_mnt VARCHAR(20), IN in_srv VARCHAR(100), IN in_custref VARCHAR(100),
	IN in_io2 VARCHAR(100), IN in_io3 VARCHAR(100),
	OUT out_result CHAR(2), OUT out_desc VARCHAR(500))
BEGIN
	DECLARE EXIT HANDLER FOR SQLEXCEPTION
	BEGIN
		GET DIAGNOSTICS CONDITION 1 out_desc = MESSAGE_TEXT;
		SET out_result = '99';
	END;
	INSERT INTO trx_body (idtrx, doc, feven, mnt, srv, custref, io2, io3)
	VALUES (in_idtrx, in_doc, in_feven, in_mnt, in_srv, in_custref, in_io2, in_io3);
	SET out_result = '00', out_desc = 'OK';
END //

CREATE OR REPLACE PROCEDURE dvt_core__sp_sel__tl_mp(
	IN in_idtrx VARCHAR(30), OUT out_cod CHAR(2), OUT out_msg VARCHAR(500))
BEGIN
	IF NOT EXISTS (SELECT 1 FROM tl_mp WHERE idtrx = in_idtrx) THEN
		SET out_cod = '01', out_msg = 'Respuesta de medio de pago no encontrada';
	ELSE
		SELECT * FROM tl_mp WHERE idtrx = in_idtrx;
		SET out_cod = '00', out_msg = 'OK';
	END IF;
END //

CREATE OR REPLACE PROCEDURE dvt__sp__ins_email_no_attach(
	IN in_idtrx VARCHAR(50), IN in_idpla VARCHAR(20), IN in_idemp VARCHAR(20),
	IN in_remitente VARCHAR(500), IN in_destinatario VARCHAR(2000), IN in_asunto VARCHAR(500),
	IN in_cuerpo MEDIUMTEXT)
BEGIN
	INSERT INTO email_queue (idtrx, idpla, idemp, remitente, destinatario, asunto, cuerpo)
	VALUES (in_idtrx, in_idpla, in_idemp, in_remitente, in_destinatario, in_asunto, in_cuerpo);
END //

CREATE OR REPLACE PROCEDURE dvt__sp__ins_email_w_attach(
	IN in_idtrx VARCHAR(50), IN in_idpla VARCHAR(20), IN in_idemp VARCHAR(20),
	IN in_remitente VARCHAR(500), IN in_destinatario VARCHAR(2000), IN in_asunto VARCHAR(500),
	IN in_cuerpo MEDIUMTEXT, IN in_nom_archivo VARCHAR(200), IN in_ext_archivo VARCHAR(10),
	IN in_archivo LONGTEXT)
BEGIN
	INSERT INTO email_queue (idtrx, idpla, idemp, remitente, destinatario, asunto, cuerpo,
		nom_archivo, ext_archivo, archivo)
	VALUES (in_idtrx, in_idpla, in_idemp, in_remitente, in_destinatario, in_asunto, in_cuerpo,
		in_nom_archivo, in_ext_archivo, in_archivo);
END //

CREATE OR REPLACE PROCEDURE core__sp_ins__voucher(
	IN idtrx_in VARCHAR(30), IN id_trx_gmp_in VARCHAR(50), IN num_ord_in VARCHAR(100),
	IN nombre_doc_in VARCHAR(200), IN documento_in LONGTEXT, IN email_in VARCHAR(200),
	IN nom_cliente_in VARCHAR(200), OUT out_cod CHAR(2), OUT out_msg VARCHAR(500))
BEGIN
	DECLARE EXIT HANDLER FOR SQLEXCEPTION
	BEGIN
		GET DIAGNOSTICS CONDITION 1 out_msg = MESSAGE_TEXT;
		SET out_cod = '99';
	END;
	INSERT INTO voucher (idtrx, id_trx_gmp, num_ord, nombre_doc, documento, email, nom_cliente)
	VALUES (idtrx_in, id_trx_gmp_in, num_ord_in, nombre_doc_in, documento_in, email_in,
		nom_cliente_in);
	SET out_cod = '00', out_msg = 'OK';
END //


-- A new concentrator transaction: its id and date. registrarTransaccion stores it.
CREATE OR REPLACE PROCEDURE dvt__gen__trx()
BEGIN
	SELECT dvt436_prov_01.dvt__func_gen_id('id_trx_seq') AS idtrx, NOW() AS fectr;
END //

CREATE OR REPLACE PROCEDURE dvt__ins__trx(
	IN in_idtrx VARCHAR(30), IN in_idrec VARCHAR(20), IN in_idsuc VARCHAR(20),
	IN in_idcnl VARCHAR(20), IN in_idter VARCHAR(20), IN in_fectr VARCHAR(30),
	IN in_mail_cli VARCHAR(200), IN in_fepag VARCHAR(30), IN in_mpti VARCHAR(20),
	IN in_mpem VARCHAR(20), IN in_nconv INT, IN in_mnt INT, IN in_mnt_mp INT,
	IN in_cobro_mp INT, IN in_pago_usuario INT, IN in_pago_convenio INT,
	IN in_rcodv_mp VARCHAR(20), IN in_idtrx_mp VARCHAR(50), IN in_id_mp VARCHAR(10),
	IN in_codau_mp VARCHAR(50), IN in_dt_mp VARCHAR(30), IN in_rcod_mp VARCHAR(20),
	IN in_mess_mp VARCHAR(500), OUT out_result CHAR(2), OUT out_desc VARCHAR(500))
BEGIN
	DECLARE EXIT HANDLER FOR SQLEXCEPTION
	BEGIN
		GET DIAGNOSTICS CONDITION 1 out_desc = MESSAGE_TEXT;
		SET out_result = '99';
	END;
	INSERT INTO trx (idtrx, idrec, idsuc, idcnl, idter, fectr, mail_cli, fepag, mpti, mpem,
		nconv, mnt, mnt_mp, cobro_mp, pago_usuario, pago_convenio, rcodv_mp, idtrx_mp, id_mp,
		codau_mp, dt_mp, rcod_mp, mess_mp)
	VALUES (in_idtrx, in_idrec, in_idsuc, in_idcnl, in_idter, in_fectr, in_mail_cli, in_fepag,
		in_mpti, in_mpem, in_nconv, in_mnt, in_mnt_mp, in_cobro_mp, in_pago_usuario,
		in_pago_convenio, in_rcodv_mp, in_idtrx_mp, in_id_mp, in_codau_mp, in_dt_mp, in_rcod_mp,
		in_mess_mp);
	SET out_result = '00', out_desc = 'OK';
END //

CREATE OR REPLACE PROCEDURE dvt__upd__trx(
	IN in_idtrx VARCHAR(30), IN in_idrec VARCHAR(20), IN in_idsuc VARCHAR(20),
	IN in_idcnl VARCHAR(20), IN in_idter VARCHAR(20), IN in_fectr VARCHAR(30),
	IN in_mail_cli VARCHAR(200), IN in_fepag VARCHAR(30), IN in_mpti VARCHAR(20),
	IN in_mpem VARCHAR(20), IN in_nconv INT, IN in_mnt INT, IN in_mnt_mp INT,
	IN in_cobro_mp INT, IN in_pago_usuario INT, IN in_pago_convenio INT,
	IN in_rcodv_mp VARCHAR(20), IN in_idtrx_mp VARCHAR(50), IN in_id_mp VARCHAR(10),
	IN in_codau_mp VARCHAR(50), IN in_dt_mp VARCHAR(30), IN in_rcod_mp VARCHAR(20),
	IN in_mess_mp VARCHAR(500), IN in_sta VARCHAR(10),
	OUT ret_cod CHAR(2), OUT ret_des VARCHAR(500))
BEGIN
	DECLARE EXIT HANDLER FOR SQLEXCEPTION
	BEGIN
		GET DIAGNOSTICS CONDITION 1 ret_des = MESSAGE_TEXT;
		SET ret_cod = '99';
	END;
	IF NOT EXISTS (SELECT 1 FROM trx WHERE idtrx = in_idtrx) THEN
		SET ret_cod = '01', ret_des = 'Transaccion no encontrada';
	ELSE
		UPDATE trx SET idrec = in_idrec, idsuc = in_idsuc, idcnl = in_idcnl, idter = in_idter,
			fectr = in_fectr, mail_cli = in_mail_cli, fepag = in_fepag, mpti = in_mpti,
			mpem = in_mpem, nconv = in_nconv, mnt = in_mnt, mnt_mp = in_mnt_mp,
			cobro_mp = in_cobro_mp, pago_usuario = in_pago_usuario,
			pago_convenio = in_pago_convenio, rcodv_mp = in_rcodv_mp, idtrx_mp = in_idtrx_mp,
			id_mp = in_id_mp, codau_mp = in_codau_mp, dt_mp = in_dt_mp, rcod_mp = in_rcod_mp,
			mess_mp = in_mess_mp, sta = in_sta
		WHERE idtrx = in_idtrx;
		SET ret_cod = '00', ret_des = 'OK';
	END IF;
END //

CREATE OR REPLACE PROCEDURE dvt__upd__trx_sta(
	IN in_idtrx VARCHAR(30), IN in_sta VARCHAR(10), OUT ret_cod CHAR(2), OUT ret_des VARCHAR(500))
BEGIN
	DECLARE EXIT HANDLER FOR SQLEXCEPTION
	BEGIN
		GET DIAGNOSTICS CONDITION 1 ret_des = MESSAGE_TEXT;
		SET ret_cod = '99';
	END;
	IF NOT EXISTS (SELECT 1 FROM trx WHERE idtrx = in_idtrx) THEN
		SET ret_cod = '01', ret_des = 'Transaccion no encontrada';
	ELSE
		UPDATE trx SET sta = in_sta WHERE idtrx = in_idtrx;
		SET ret_cod = '00', ret_des = 'OK';
	END IF;
END //

CREATE OR REPLACE PROCEDURE dvt__sel__trx(
	IN in_idtrx VARCHAR(30), OUT ret_cod CHAR(2), OUT ret_msg VARCHAR(500))
BEGIN
	IF NOT EXISTS (SELECT 1 FROM trx WHERE idtrx = in_idtrx) THEN
		SET ret_cod = '01', ret_msg = 'Transaccion no encontrada';
	ELSE
		SELECT * FROM trx WHERE idtrx = in_idtrx;
		SET ret_cod = '00', ret_msg = 'OK';
	END IF;
END //

CREATE OR REPLACE PROCEDURE dvt__sel__trx_gmp(
	IN in_idtrx_gmp VARCHAR(50), OUT ret_cod CHAR(2), OUT ret_msg VARCHAR(500))
BEGIN
	IF NOT EXISTS (SELECT 1 FROM trx WHERE idtrx_mp = in_idtrx_gmp) THEN
		SET ret_cod = '01', ret_msg = 'Transaccion no encontrada';
	ELSE
		SELECT * FROM trx WHERE idtrx_mp = in_idtrx_gmp LIMIT 1;
		SET ret_cod = '00', ret_msg = 'OK';
	END IF;
END //

CREATE OR REPLACE PROCEDURE dvt__ins__trx_conv(
	IN in_idtrx VARCHAR(30), IN in_idemp VARCHAR(20), IN in_tiidc VARCHAR(10),
	IN in_idcli VARCHAR(50), IN in_ndoc INT, IN in_codau_np VARCHAR(50), IN in_rcod_np VARCHAR(20),
	IN in_mess_np VARCHAR(500), IN in_mnt INT, IN in_pago_usuario INT, IN in_pago_convenio INT,
	OUT out_res CHAR(2), OUT out_des VARCHAR(500))
BEGIN
	DECLARE EXIT HANDLER FOR SQLEXCEPTION
	BEGIN
		GET DIAGNOSTICS CONDITION 1 out_des = MESSAGE_TEXT;
		SET out_res = '99';
	END;
	INSERT INTO trx_conv (idtrx, idemp, tiidc, idcli, ndoc, codau_np, rcod_np, mess_np, mnt,
		pago_usuario, pago_convenio)
	VALUES (in_idtrx, in_idemp, in_tiidc, in_idcli, in_ndoc, in_codau_np, in_rcod_np, in_mess_np,
		in_mnt, in_pago_usuario, in_pago_convenio);
	SET out_res = '00', out_des = 'OK';
END //

CREATE OR REPLACE PROCEDURE dvt__upd__trx_conv(
	IN in_idtrx VARCHAR(30), IN in_idemp VARCHAR(20), IN in_idcli VARCHAR(50), IN in_ndoc INT,
	IN in_mnt INT, OUT out_res CHAR(2), OUT out_des VARCHAR(500))
BEGIN
	DECLARE EXIT HANDLER FOR SQLEXCEPTION
	BEGIN
		GET DIAGNOSTICS CONDITION 1 out_des = MESSAGE_TEXT;
		SET out_res = '99';
	END;
	IF NOT EXISTS (SELECT 1 FROM trx_conv
			WHERE idtrx = in_idtrx AND idemp = in_idemp AND idcli = in_idcli) THEN
		SET out_res = '01', out_des = 'Movimiento no encontrado';
	ELSE
		UPDATE trx_conv SET ndoc = in_ndoc, mnt = in_mnt
		WHERE idtrx = in_idtrx AND idemp = in_idemp AND idcli = in_idcli;
		SET out_res = '00', out_des = 'OK';
	END IF;
END //

CREATE OR REPLACE PROCEDURE dvt__ins__trx_doc(
	IN in_idtrx VARCHAR(30), IN in_idemp VARCHAR(20), IN in_doc VARCHAR(50),
	IN in_idcli VARCHAR(50), IN in_feven VARCHAR(30), IN in_mnt VARCHAR(20),
	IN in_pago_usuario INT, IN in_pago_convenio INT, IN in_srv VARCHAR(100),
	IN in_io1 VARCHAR(100), IN in_io2 VARCHAR(100), IN in_io3 VARCHAR(100),
	IN in_io4 VARCHAR(100), IN in_io5 VARCHAR(100),
	OUT out_res CHAR(2), OUT out_des VARCHAR(500))
BEGIN
	DECLARE EXIT HANDLER FOR SQLEXCEPTION
	BEGIN
		GET DIAGNOSTICS CONDITION 1 out_des = MESSAGE_TEXT;
		SET out_res = '99';
	END;
	INSERT INTO trx_doc (idtrx, idemp, doc, idcli, feven, mnt, pago_usuario, pago_convenio, srv,
		io1, io2, io3, io4, io5)
	VALUES (in_idtrx, in_idemp, in_doc, in_idcli, in_feven, in_mnt, in_pago_usuario,
		in_pago_convenio, in_srv, in_io1, in_io2, in_io3, in_io4, in_io5);
	SET out_res = '00', out_des = 'OK';
END //

-- The payment method's answer, as dvt_core__sp_sel__tl_mp gives it.
CREATE OR REPLACE PROCEDURE dvt__sel__tl_mp(
	IN in_idtrx VARCHAR(30), OUT out_cod CHAR(2), OUT out_msg VARCHAR(500))
BEGIN
	CALL dvt_core__sp_sel__tl_mp(in_idtrx, out_cod, out_msg);
END //

DELIMITER ;
