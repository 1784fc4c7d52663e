#!/usr/bin/env bash
# The start command: builds if needed, starts the news server stand-in and launches the app under
# Robolectric from its launcher activity, printing what each screen shows.
# Usage: bash start.sh [English|Français|Indonesia]   (the language tapped on the first screen)
cd "$(dirname "$0")"
mkdir -p target
if mvn -B -q test -Dtest=AppRun -Dsurefire.failIfNoSpecifiedTests=false -Dredirect=false \
    -Dapp.language="${1:-English}" > target/app-run.log 2>&1; then
  grep -E '^(==|>>|  )' target/app-run.log
else
  tail -n 40 target/app-run.log
  echo "the run failed: target/app-run.log has it all"
  exit 1
fi
