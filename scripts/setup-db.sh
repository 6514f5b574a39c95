#!/bin/bash
# Installs and starts PostgreSQL, creates renverio_db afresh from src/main/sql/schema.sql + seed.sql,
# and creates the folders and files the device would provide.
# Run it as root (or a user with sudo). When several builds share the machine, run it under
# the build lock: flock /tmp/renverio-build.lock bash scripts/setup-db.sh
set -e
cd "$(dirname "$0")/.."
SUDO=
[ "$(id -u)" = 0 ] || SUDO=sudo
DB_PASSWORD='<db-password>'

# Runs a command without the open descriptors above 2 (such as the caller's flock), so that a
# server it starts does not keep them.
detached() (
	for fd in /proc/$BASHPID/fd/*; do
		fd=${fd##*/}
		[ "$fd" -gt 2 ] && eval "exec $fd>&-" 2>/dev/null
	done
	"$@"
)

if ! ls /usr/lib/postgresql/*/bin/postgres >/dev/null 2>&1 || ! command -v openssl >/dev/null; then
	$SUDO apt-get update
	detached $SUDO env DEBIAN_FRONTEND=noninteractive apt-get install -y postgresql openssl
fi

PGVER=$(ls /usr/lib/postgresql | sort -V | tail -1)
if ! pg_lsclusters -h | grep -q "^$PGVER  *main "; then
	$SUDO pg_createcluster "$PGVER" main
fi
if ! $SUDO pg_ctlcluster "$PGVER" main status >/dev/null 2>&1; then
	detached $SUDO pg_ctlcluster "$PGVER" main start
fi

pg() {
	if [ -z "$SUDO" ]; then runuser -u postgres -- "$@"; else sudo -u postgres "$@"; fi
}
export PGOPTIONS='-c client_min_messages=warning'

pg psql -q -v ON_ERROR_STOP=1 -c "ALTER USER postgres PASSWORD '$DB_PASSWORD'"
pg psql -q -v ON_ERROR_STOP=1 -c "DROP DATABASE IF EXISTS renverio_db WITH (FORCE)"
pg psql -q -v ON_ERROR_STOP=1 -c "CREATE DATABASE renverio_db ENCODING 'UTF8' TEMPLATE template0"
pg psql -q -v ON_ERROR_STOP=1 -d renverio_db < src/main/sql/schema.sql
pg psql -q -v ON_ERROR_STOP=1 -d renverio_db < src/main/sql/seed.sql

# Device folders and files (paths named by the code and by the seed settings)
$SUDO mkdir -p /srv/www/uploads /var/lib/renverio/cert /var/lib/renverio/log
CERT=/var/lib/renverio/cert
if [ ! -f $CERT/ca.crt ] || [ ! -f $CERT/server.crt ]; then
	$SUDO openssl req -x509 -newkey rsa:2048 -nodes -days 3650 -subj "/CN=Test CA" \
		-keyout $CERT/ca.key -out $CERT/ca.crt 2>/dev/null
	$SUDO openssl req -newkey rsa:2048 -nodes -subj "/CN=localhost" \
		-keyout $CERT/server.key -out $CERT/server.csr 2>/dev/null
	$SUDO openssl x509 -req -days 3650 -in $CERT/server.csr -CA $CERT/ca.crt -CAkey $CERT/ca.key \
		-CAcreateserial -out $CERT/server.crt 2>/dev/null
fi
[ -f /var/lib/renverio/log/proclog ] || echo "proclog created by setup-db.sh" | $SUDO tee /var/lib/renverio/log/proclog >/dev/null
$SUDO chmod -R a+rwX /srv/www/uploads /var/lib/renverio
echo "renverio_db ready (PostgreSQL $PGVER)"
