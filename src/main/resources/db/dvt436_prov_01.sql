-- Schema of dvt436_prov_01, the database behind dataSourcePROV.
-- Every procedure answers '00' in its first OUT parameter on success, another code with a
-- message in its second one otherwise.

CREATE TABLE IF NOT EXISTS param_web (
	param_key VARCHAR(100) NOT NULL,
	cnl INT NOT NULL,
	mp INT NOT NULL,
	param_value VARCHAR(1000),
	PRIMARY KEY (param_key, cnl, mp)
);

CREATE TABLE IF NOT EXISTS id_seq (
	name VARCHAR(50) NOT NULL PRIMARY KEY,
	value BIGINT NOT NULL
);

-- Catalogues that name what the stored transactions hold only as codes.
CREATE TABLE IF NOT EXISTS medio_pago (
	id_mp VARCHAR(10) NOT NULL PRIMARY KEY,
	nombre VARCHAR(100)
);

CREATE TABLE IF NOT EXISTS tipo_pago (
	tipo_pago VARCHAR(10) NOT NULL PRIMARY KEY,
	descripcion VARCHAR(100)
);

DELIMITER //

CREATE OR REPLACE PROCEDURE dvt_sp_sel_param_web(
	IN in_key VARCHAR(100), IN in_cnl INT, IN in_mp INT,
	OUT out_result VARCHAR(2), OUT out_value VARCHAR(1000))
BEGIN
	SET out_value = (SELECT param_value FROM param_web
		WHERE param_key = in_key AND cnl = in_cnl AND mp = in_mp);
	SET out_result = IF(out_value IS NULL, '01', '00');
END //

-- The next value of the named counter; the counter starts at 1.
CREATE OR REPLACE FUNCTION dvt__func_gen_id(in_name VARCHAR(50)) RETURNS BIGINT
	NOT DETERMINISTIC MODIFIES SQL DATA
BEGIN
	DECLARE v BIGINT;
	INSERT INTO id_seq (name, value) VALUES (in_name, 1)
		ON DUPLICATE KEY UPDATE value = value + 1;
	SELECT value INTO v FROM id_seq WHERE name = in_name;
	RETURN v;
END //

-- The receipt of the transaction whose GMP id is given, from its header and its payment
-- method's answer in dvt436_core_01.
CREATE OR REPLACE PROCEDURE dvt_prov__sp_sel__voucher(
	IN in_idtrx_gmp VARCHAR(50), OUT cod_ret CHAR(2), OUT msg_ret VARCHAR(200))
BEGIN
	IF NOT EXISTS (SELECT 1 FROM dvt436_core_01.trx_head WHERE idtrx_mp = in_idtrx_gmp) THEN
		SET cod_ret = '01', msg_ret = 'Transaccion no encontrada';
	ELSE
		SELECT h.idcli AS identificador, t.orden_compra AS numero_orden,
			t.codigo_autorizacion, t.fecha_transaccion AS fecha, t.horas_transaccion AS hora,
			COALESCE(t.monto, h.mnt, '0') AS monto, h.id_mp AS id_medio_pago,
			m.nombre AS nombre_medio_pago, h.mail_cli AS email_cliente,
			t.tipo_pago AS id_tipo_pago, t.final_numero_tarjeta AS digitos_tarjeta,
			p.descripcion AS desc_tipo_pago, t.tipo AS tipo_cuotas, t.numero_cuotas, t.monto_cuotas
		FROM dvt436_core_01.trx_head h
			LEFT JOIN dvt436_core_01.tl_mp t ON t.idtrx = h.idtrx
			LEFT JOIN medio_pago m ON m.id_mp = h.id_mp
			LEFT JOIN tipo_pago p ON p.tipo_pago = t.tipo_pago
		WHERE h.idtrx_mp = in_idtrx_gmp
		LIMIT 1;
		SET cod_ret = '00', msg_ret = 'OK';
	END IF;
END //

CREATE OR REPLACE PROCEDURE dvt_prov__sp_sel__data_mail(
	IN in_idtrx_gmp VARCHAR(50), OUT cod_ret CHAR(2), OUT msg_ret VARCHAR(200))
BEGIN
	CALL dvt_prov__sp_sel__voucher(in_idtrx_gmp, cod_ret, msg_ret);
END //

DELIMITER ;
