#!/usr/bin/env bash
# Starts the app as a user would: under Robolectric, through the manifest's Application and the launcher intent, with
# the stand-in servers of stubs/ up (MainActivityStartTest#launcherStartShowsMainPageFromBackend). Leaves the first
# screen as target/start/screen.png and a text dump of its views as target/start/views.txt.
set -euo pipefail
cd "$(dirname "$0")/.."
if grep -qx "src/main/java/com/weldano/minit/scene/intro/IntroActivity.kt" build/excluded-sources.txt; then
  echo "start: the current app does not compile yet: its launcher, scene/intro/IntroActivity.kt, is still listed in" \
       "build/excluded-sources.txt" >&2
  exit 1
fi
mvn -B -q test -Dtest='MainActivityStartTest#launcherStartShowsMainPageFromBackend'
echo "first screen: target/start/screen.png; its views: target/start/views.txt"
