#!/usr/bin/env bash
# 启动替身足球数据服务器，再在 MicroEmulator（360×640 触屏手机）中运行 MainMIDlet。
# 应用的请求通过 JVM 代理设置发往本机的替身服务器，代码里的 URL 不变。
set -e
cd "$(dirname "$0")"
PORT=${PORT:-8089}
mvn -q -B -DskipTests package dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
CP=target/classes:$(cat target/classpath.txt)
java -cp "$CP" soccerfeed.FeedServer "$PORT" &
SERVER=$!
trap 'kill $SERVER' EXIT
java -Duser.timezone=UTC -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort="$PORT" -cp "$CP" \
    org.microemu.app.Main --resizableDevice 360 640 --rms memory --appclassloader system \
    com.taltevel.plaf.me.MainMIDlet
