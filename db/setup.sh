#!/usr/bin/env bash
# Sets up the local MariaDB behind the DAOs: installs and starts the server when needed, creates
# the two databases and the local user gmp (password gmp), and loads the schema files. Safe to
# run again: tables are kept, procedures and functions are replaced.
set -euo pipefail
cd "$(dirname "$0")/.."
SUDO=
[ "$(id -u)" -eq 0 ] || SUDO=sudo

if [ ! -x /usr/sbin/mariadbd ]; then
	$SUDO apt-get update -q
	DEBIAN_FRONTEND=noninteractive $SUDO apt-get install -y -q mariadb-server
fi
$SUDO mariadb-admin ping >/dev/null 2>&1 || $SUDO service mariadb start

$SUDO mariadb <<'SQL'
CREATE DATABASE IF NOT EXISTS dvt436_core_01;
CREATE DATABASE IF NOT EXISTS dvt436_prov_01;
CREATE USER IF NOT EXISTS 'gmp'@'localhost' IDENTIFIED BY 'gmp';
CREATE USER IF NOT EXISTS 'gmp'@'127.0.0.1' IDENTIFIED BY 'gmp';
GRANT ALL ON dvt436_core_01.* TO 'gmp'@'localhost', 'gmp'@'127.0.0.1';
GRANT ALL ON dvt436_prov_01.* TO 'gmp'@'localhost', 'gmp'@'127.0.0.1';
SQL

# Loaded as gmp, so gmp defines the procedures and the driver may read their parameters.
for db in dvt436_prov_01 dvt436_core_01; do
	mariadb -u gmp -pgmp "$db" < "src/main/resources/db/$db.sql"
done
echo "MariaDB ready: dvt436_core_01 and dvt436_prov_01 for user gmp"
