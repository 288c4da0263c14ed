#!/usr/bin/env bash
# Builds online, then runs the tests offline inside a network namespace of their own: the scanner
# probes its /24 and pings devices, so nothing may run where the host's own networks are reachable.
# The namespace holds lo and a veth pair: wlan0 (10.99.0.2/24, MAC 02:0a:b3:04:5c:0e, this device)
# here, and its peer v1 (10.99.0.1/24, MAC f4:f5:d8:00:00:01) in a second namespace that stands in
# for the router and answers pings; v1 also holds 10.99.0.200, one more device on the Wi-Fi.
# Needs root (unshare, ip). Extra arguments go to Maven, e.g. -Dtest=ScanTest.
set -euo pipefail
cd "$(dirname "$0")"
# Online first: compiles, and fetches what the test run needs (no test runs here).
mvn -B -q test -Dtest=NoSuchTest -Dsurefire.failIfNoSpecifiedTests=false
exec unshare -n bash -s -- "$@" <<'NETNS'
set -euo pipefail
ip link set lo up
ip link add wlan0 type veth peer name v1
ip link set wlan0 address 02:0a:b3:04:5c:0e
ip addr add 10.99.0.2/24 dev wlan0
ip link set wlan0 up
unshare -n sleep 3600 &
router=$!
sleep 0.2
ip link set v1 netns "$router"
nsenter -t "$router" -n sh -c 'ip link set lo up; ip link set v1 address f4:f5:d8:00:00:01; ip addr add 10.99.0.1/24 dev v1; ip addr add 10.99.0.200/24 dev v1; ip link set v1 up'
trap 'kill $router' EXIT
mvn -B -o test "$@"
NETNS
