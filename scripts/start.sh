#!/bin/bash
# Sets everything up and runs the web app in Jetty at http://localhost:8080/renverio/ (foreground, Ctrl-C stops it):
# database (setup-db.sh, which recreates renverio_db), native stand-ins, mail server.
set -e
cd "$(dirname "$0")/.."
bash scripts/setup-db.sh
[ ! -f scripts/build-stubs.sh ] || bash scripts/build-stubs.sh
[ ! -f scripts/start-mail.sh ] || bash scripts/start-mail.sh
# .mvn/jvm.config puts stubs/build on java.library.path and opens the JDK's DNS provider to JNDI (MailJNI)
exec mvn -B -DskipTests jetty:run-exploded
