#!/bin/sh
# Starts the FTP stand-in (servidor_ftp.py) in the background, once;
# installs Debian's python3-pyftpdlib first when it is missing.
cd "$(dirname "$0")"
if ! /usr/bin/python3 -c 'import pyftpdlib' 2>/dev/null; then
	apt-get install -y python3-pyftpdlib >/dev/null || { apt-get update >/dev/null && apt-get install -y python3-pyftpdlib >/dev/null; } || exit 1
fi
if ! /usr/bin/python3 -c 'import socket; socket.create_connection(("127.0.0.1", 21), 1)' 2>/dev/null; then
	nohup /usr/bin/python3 servidor_ftp.py >servidor_ftp.log 2>&1 &
	sleep 1
fi
/usr/bin/python3 -c 'import socket; socket.create_connection(("127.0.0.1", 21), 3)'
