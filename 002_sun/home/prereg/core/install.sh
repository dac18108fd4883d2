#!/bin/sh
# Queues one service block per service for the registration pass that follows; the jars are the
# ones the 002_sun build writes to lib/services.
D=$SMC_HOME/prereg/core
svc() {
    printf '[service.%s]\nversion=1.0\njarfile=services/%s.jar\nsrcjar=%s\nxmlfile=%s\nclasslist=%s\n' \
	"$1" "$2" "$SMC_HOME/lib/services/$3" "$D/$1.xml" "$D/$1.cl" >> "$SMC_RTHOME/smcreg"
}
svc log com.sun.management.viperimpl.services.LogImpl 002_sun-1.0-log.jar
svc authorization com.sun.management.viperimpl.services.AuthorizationImpl 002_sun-1.0-authorization.jar
svc viperadmin com.sun.management.viperimpl.server.repository.ViperAdminImpl 002_sun-1.0-viperadmin.jar
svc launch com.sun.management.viperimpl.services.LaunchImpl 002_sun-1.0-launch.jar
