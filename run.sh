#!/bin/bash
# Starts the local backend stand-in, then the app under Robolectric from its launcher: prints each
# screen that shows and saves its screenshot in app/target/screens/.
set -e
cd "$(dirname "$0")"
PORT=${BACKEND_PORT:-8700}
mvn -q -B install -DskipTests
(cd app && mvn -q -B dependency:build-classpath -Dmdep.outputFile=target/cp.txt)
java -Dbackend.port="$PORT" -cp "app/target/classes:$(cat app/target/cp.txt)" com.zalvivio.backend.BackendServer &
BACKEND=$!
trap 'kill $BACKEND' EXIT
for i in $(seq 50); do (exec 3<>/dev/tcp/127.0.0.1/"$PORT") 2>/dev/null && break; sleep 0.2; done
cd app && mvn -q -B test -Dtest=AppLauncher -Dpass.baseUrl="http://localhost:$PORT/"
