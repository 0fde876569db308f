#!/usr/bin/env bash
# Starts the filterrules module from the classes that 'mvn package' built beside this script.
exec java -cp "$(dirname "$(readlink -f "$0")")/target/classes" fr.dalnonex.coronsys.postproc.filterrules.Main "$@"
