/*
 * Declares lookups of one configuration value by key, with or without a channel.
 */
package cl.lorvivan.canalgmp.jdbc.dao;

public interface ConfiguracionDao {  

    String obtenerParametroConfiguracion(String key, Integer canal);
    String obtenerParametroConfiguracion(String key, String canal);
    String obtenerParametroConfiguracion(String key);

}
