#!/bin/bash
# The same set-up as start.sh, then unit tests (surefire, *Test) and HTTP tests (failsafe, *IT) against
# Jetty on port 8090 (started in pre-integration-test, stopped after). Extra arguments go to mvn,
# e.g. bash scripts/test.sh -Dit.test=LoginIT -Dtest=none -Dsurefire.failIfNoSpecifiedTests=false
set -e
cd "$(dirname "$0")/.."
bash scripts/setup-db.sh
[ ! -f scripts/build-stubs.sh ] || bash scripts/build-stubs.sh
[ ! -f scripts/start-mail.sh ] || bash scripts/start-mail.sh
mvn -B verify "$@"
