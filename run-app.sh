#!/usr/bin/env bash
# Starts the app under Robolectric against the stand-in school server and prints each screen it
# reaches (the activity and the texts it shows):  ./run-app.sh [LOGIN_ID PASSWORD]
# With a login id and password it logs in on the login screen (see stubs/school_data.json).
set -euo pipefail
cd "$(dirname "$0")"
mkdir -p target
python3 stubs/school_server.py 0 > target/school_server.out 2>/dev/null &
SERVER=$!
trap 'kill $SERVER' EXIT
for _ in $(seq 50); do [ -s target/school_server.out ] && break; sleep 0.1; done
mvn -B -q test -Dtest=AppRun -Dsurefire.failIfNoSpecifiedTests=false \
  -Dschool.baseUrl="$(head -1 target/school_server.out)" -Dschool.login="${1:-}" -Dschool.password="${2:-}"
