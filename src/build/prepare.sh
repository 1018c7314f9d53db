#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs, makes R with Debian's aapt,
# and makes the test certificate that the replacement server in stubs/ uses for its https hosts.
# Usage: prepare.sh <basedir> <target dir> <java.home>
set -euo pipefail
base=$1; target=$2; jar="$3/bin/jar"; keytool="$3/bin/keytool"
framework=/usr/share/android-framework-res/framework-res.apk

unpack() { # <aar dir> <unpack dir> <classes dir>
    mkdir -p "$2" "$3"
    for aar in "$1"/*.aar; do
        [ -e "$aar" ] || continue
        dir="$2/$(basename "$aar" .aar)"
        if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
            rm -rf "$dir"; mkdir -p "$dir"
            (cd "$dir" && "$jar" xf "$aar")
        fi
        for classes in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -e "$classes" ] || continue
            (cd "$3" && "$jar" xf "$classes" && rm -rf META-INF)
        done
    done
}
unpack "$target/aar-files" "$target/aars" "$target/classes"
unpack "$target/test-aar-files" "$target/test-aars" "$target/test-classes"

res=(-S "$base/src/main/res"); packages=()
for dir in "$target"/aars/*/; do
    [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
mkdir -p "$target/generated-sources/r" "$base/src/main/assets"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_" -A "$base/src/main/assets" \
    "${res[@]}" --extra-packages "$extra"

# certificate for the https placeholder hosts of stubs/server/hosts, trusted by the tests and the start run
net="$target/net"
if [ ! -f "$net/trust.p12" ]; then
    mkdir -p "$net"
    san=$(awk '!/^#/ && NF>1 && $2!="localhost" {printf "%sdns:%s", (n++?",":""), $2}' "$base/stubs/server/hosts")
    "$keytool" -genkeypair -keystore "$net/server.p12" -storetype PKCS12 -storepass changeit -alias server \
        -keyalg RSA -keysize 2048 -validity 3650 -dname CN=stub-server -ext "SAN=$san,ip:127.0.0.1" 2>/dev/null
    "$keytool" -exportcert -keystore "$net/server.p12" -storepass changeit -alias server -file "$net/server.cer" 2>/dev/null
    "$keytool" -importcert -noprompt -keystore "$net/trust.p12" -storetype PKCS12 -storepass changeit \
        -alias server -file "$net/server.cer" 2>/dev/null
fi
