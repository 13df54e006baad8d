#!/usr/bin/env bash
# Starts the app here: the backend stand-in and the app in Robolectric (its host), launched from its
# launcher activity. The steps of -Dlaunch.steps act as a user's touches (see README); each screen's
# texts are printed and a PNG screenshot is written to target/screens/.
cd "$(dirname "$0")/.."
exec mvn -B -q test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false -DtrimStackTrace=false "$@"
