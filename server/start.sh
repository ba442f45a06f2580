#!/usr/bin/env bash
# Starts the leaderboard server for the tests: PostgreSQL from Debian with a fresh database, then
# parse-server from npm on http://localhost:1337/parse. Its process id goes to server.pid.
set -euo pipefail
cd "$(dirname "$0")"

if ! ls /usr/lib/postgresql/*/bin/postgres >/dev/null 2>&1; then
    apt-get update && apt-get install -y postgresql
fi
version=$(ls /usr/lib/postgresql | sort -n | tail -n 1)
pg_lsclusters -h | grep -q "^$version main" || pg_createcluster "$version" main
pg_isready -q -h 127.0.0.1 || pg_ctlcluster "$version" main start
for i in $(seq 30); do pg_isready -q -h 127.0.0.1 && break; sleep 1; done

psql_admin() { runuser -u postgres -- psql -q -v ON_ERROR_STOP=1 "$@"; }
psql_admin -tc "SELECT 1 FROM pg_roles WHERE rolname = 'leaderboard'" | grep -q 1 ||
    psql_admin -c "CREATE ROLE leaderboard LOGIN PASSWORD 'leaderboard'"
# A server left from an earlier run goes first
[ -f server.pid ] && kill "$(cat server.pid)" 2>/dev/null && sleep 1
runuser -u postgres -- dropdb --if-exists --force leaderboard
runuser -u postgres -- createdb -O leaderboard leaderboard
rm -rf files

[ -x node_modules/.bin/parse-server ] || npm ci --no-audit --no-fund
node_modules/.bin/parse-server config.json > server.log 2>&1 &
echo $! > server.pid
for i in $(seq 60); do
    node -e "fetch('http://localhost:1337/parse/health').then(r => process.exit(r.ok ? 0 : 1), () => process.exit(1))" && break
    sleep 1
done
# On PostgreSQL a query naming a column that no row has returns nothing: declare the queried ones
node -e '
const config = require("./config.json");
fetch(config.serverURL + "/schemas/Leaderboard", {method: "POST", body: require("fs").readFileSync("schema.json"),
    headers: {"X-Parse-Application-Id": config.appId, "X-Parse-Master-Key": config.masterKey, "Content-Type": "application/json"}})
    .then(r => process.exit(r.ok ? 0 : 1), () => process.exit(1))' || { cat server.log; echo "parse-server did not start" >&2; exit 1; }
