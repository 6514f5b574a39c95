#!/bin/bash
# Starts a local GreenMail (stand-in mail server) in the background if it is not running yet:
# SMTP 127.0.0.1:3025, POP3 127.0.0.1:3110, REST API 127.0.0.1:18080, no auth checks.
# The jar is fetched from Maven Central into stubs/build/greenmail/ (not in git); log: stubs/build/greenmail/greenmail.log.
# Read mail back with: curl http://127.0.0.1:18080/api/user/<email>/messages/
set -e
VERSION=2.1.13
cd "$(dirname "$0")/.."
DIR=$PWD/stubs/build/greenmail
JAR=$DIR/greenmail-standalone-$VERSION.jar
up() { (exec 3<>/dev/tcp/127.0.0.1/3025) 2>/dev/null; }
up && { echo "GreenMail already runs"; exit 0; }
mkdir -p "$DIR"
[ -f "$JAR" ] || (cd "$DIR" && mvn -q -B dependency:copy -Dartifact=com.icegreen:greenmail-standalone:$VERSION -DoutputDirectory="$DIR")
(
	# do not pass on inherited descriptors (e.g. a caller's flock) to the long-running server
	for fd in $(ls /proc/$BASHPID/fd); do [ "$fd" -gt 2 ] && eval "exec $fd>&-" 2>/dev/null; done
	exec setsid java -Dgreenmail.setup.test.smtp -Dgreenmail.setup.test.pop3 -Dgreenmail.hostname=127.0.0.1 \
		-Dgreenmail.auth.disabled -Dgreenmail.api.hostname=127.0.0.1 -Dgreenmail.api.port=18080 \
		-jar "$JAR" </dev/null >"$DIR/greenmail.log" 2>&1
) &
echo $! >"$DIR/greenmail.pid"
for i in $(seq 60); do
	up && { echo "GreenMail started (pid $(cat "$DIR/greenmail.pid"), log $DIR/greenmail.log)"; exit 0; }
	sleep 1
done
echo "GreenMail did not start, see $DIR/greenmail.log" >&2
exit 1
