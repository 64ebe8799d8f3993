#!/bin/bash
# Starts the stand-ins for the app maker's servers on 127.0.0.1: prosody (XMPP push server, stubs/prosody.cfg.lua)
# and standin.Backend (SOAP services, files, price server). `stubs/start.sh stop` stops both;
# `stubs/start.sh prosody` starts prosody alone (the tests start the backend themselves).
# Ports: AF_HTTP_PORT (18080), AF_XMPP_PORT (15222); pids, logs and prosody's data under AF_PROSODY_DIR (/tmp/prosody-af).
# The backend runs from target/test-classes and target/classes (built here when missing) with the jars in target/classpath.txt.
set -e
cd "$(dirname "$0")/.."
export AF_PROSODY_DIR=${AF_PROSODY_DIR:-/tmp/prosody-af} AF_XMPP_PORT=${AF_XMPP_PORT:-15222}
HTTP_PORT=${AF_HTTP_PORT:-18080}
D=$AF_PROSODY_DIR
if [ "$1" = stop ]; then
	for p in backend prosody; do
		pid=$(cat "$D/$p.pid" 2>/dev/null) && kill "$pid" 2>/dev/null && echo "stopped $p $pid"
		rm -f "$D/$p.pid"
	done
	exit 0
fi
mkdir -p "$D/data"
prosody --config "$PWD/stubs/prosody.cfg.lua" -F > "$D/prosody.out" 2>&1 &
echo $! > "$D/prosody.pid"
PORTS=$AF_XMPP_PORT
if [ "$1" != prosody ]; then
[ -f target/test-classes/standin/Backend.class ] || mvn -q test-compile
[ -f target/classpath.txt ] || mvn -q dependency:build-classpath -Dmdep.outputFile=target/classpath.txt -Dmdep.includeScope=test
CP=target/test-classes:target/classes:$(cat target/classpath.txt)
java -Dstandin.data=stubs/data.json -cp "$CP" standin.Backend "$HTTP_PORT" 127.0.0.1 "$AF_XMPP_PORT" > "$D/backend.log" 2>&1 &
echo $! > "$D/backend.pid"
PORTS="$PORTS $HTTP_PORT"
fi
for port in $PORTS; do
	for i in $(seq 1 60); do
		(exec 3<>"/dev/tcp/127.0.0.1/$port") 2>/dev/null && break
		[ "$i" = 60 ] && { echo "nothing answers on port $port; see $D"; "$0" stop; exit 1; }
		sleep 0.5
	done
done
echo "prosody pid $(cat "$D/prosody.pid") on 127.0.0.1:$AF_XMPP_PORT"
[ "$1" = prosody ] || echo "backend pid $(cat "$D/backend.pid") on http://127.0.0.1:$HTTP_PORT/ (log $D/backend.log)"
