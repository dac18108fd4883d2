#!/bin/sh
# Queues the tool block for the registration pass that follows; the jar is the one the 001_client
# build writes to lib/tools.
D=$SMC_HOME/prereg/lansara
printf '[tool.lansara]\nversion=1.0\njarfile=tools/LansaRa.client.LaunchLansaRa.jar\nsrcjar=%s\nxmlfile=%s\nclasslist=%s\n' \
    "$SMC_HOME/lib/tools/lansara-1.0-tool.jar" "$D/lansara.xml" "$D/lansara.cl" >> "$SMC_RTHOME/smcreg"
