#!/usr/bin/env bash
# Stand-in of the Neets app's backend: a self-signed certificate for every host in stubs/hosts,
# made at build time. Writes <dir>/server.p12 (the server's key), <dir>/server.pem (its certificate,
# for curl --cacert) and <dir>/trust.p12 (the trust store the test JVM and the start are given);
# the stores' password is "changeit".
set -euo pipefail
dir=$1
base=$(cd "$(dirname "$0")/../.." && pwd)
hosts=$base/stubs/hosts
[ "$dir/trust.p12" -nt "$hosts" ] && [ "$dir/trust.p12" -nt "$0" ] && exit 0
mkdir -p "$dir"
rm -f "$dir/server.p12" "$dir/trust.p12" "$dir/server.pem"
san=$(awk '!/^#/ && NF > 1 {printf "%sDNS:%s", (n++ ? "," : ""), $2}' "$hosts")
{
    keytool -genkeypair -noprompt -alias backend -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=app.example, O=Neets stand-in" \
        -ext "SAN=$san,IP:127.0.0.1" -keystore "$dir/server.p12" -storetype PKCS12 -storepass changeit -keypass changeit
    keytool -exportcert -rfc -alias backend -keystore "$dir/server.p12" -storepass changeit -file "$dir/server.pem"
    keytool -importcert -noprompt -alias backend -file "$dir/server.pem" -keystore "$dir/trust.p12" -storetype PKCS12 -storepass changeit
} > "$dir/keytool.log" 2>&1 || { cat "$dir/keytool.log"; exit 1; }
