#!/usr/bin/env bash
# Builds the game and runs all its tests. Installs what they need (aapt and Android's framework
# resources from Debian, PostgreSQL and parse-server through server/start.sh), starts the
# leaderboard server and stops it after. Arguments go to Maven.
set -euo pipefail
export DEBIAN_FRONTEND=noninteractive
cd "$(dirname "$0")"

if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
    apt-get update && apt-get install -y aapt android-framework-res
fi
bash server/start.sh
trap 'kill "$(cat server/server.pid)" 2>/dev/null || true' EXIT
mvn -B test "$@"
