package cl.lorvivan;

import javax.sql.DataSource;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.env.Environment;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

/**
 * The caller's part: the two DataSource beans that the DAOs ask for and a component scan of
 * cl.lorvivan. Host, user and password come from the settings db.host, db.user and db.password
 * (system properties, or the environment variables DB_HOST, DB_USER and DB_PASSWORD), which
 * default to the local server and user that db/setup.sh makes.
 */
@Configuration
@ComponentScan("cl.lorvivan")
public class DataSourcesLocales {

	@Bean
	public DataSource dataSourceCORE(Environment env) {
		return dataSource(env, "dvt436_core_01");
	}

	@Bean
	public DataSource dataSourcePROV(Environment env) {
		return dataSource(env, "dvt436_prov_01");
	}

	private static DataSource dataSource(Environment env, String database) {
		return new DriverManagerDataSource(
				"jdbc:mysql://" + env.getProperty("db.host", "localhost") + ":3306/" + database,
				env.getProperty("db.user", "gmp"), env.getProperty("db.password", "gmp"));
	}
}
