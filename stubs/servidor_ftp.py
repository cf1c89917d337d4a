#!/usr/bin/python3
# Stand-in for the FTP server where the web service keeps the users' photos
# (not the real server): pyftpdlib on 127.0.0.1:21, any user and password,
# full rights on src/main/webapp/res/ftp, which the web app serves as res/ftp/.
import os

from pyftpdlib.authorizers import DummyAuthorizer
from pyftpdlib.handlers import FTPHandler
from pyftpdlib.servers import FTPServer

CARPETA = os.path.abspath(os.path.join(os.path.dirname(__file__), '..', 'src', 'main', 'webapp', 'res', 'ftp'))


class AutorizadorAbierto(DummyAuthorizer):
    """Lets in every user, whatever the password, on the one folder."""

    def validate_authentication(self, username, password, handler):
        if not self.has_user(username):
            self.add_user(username, '', CARPETA, perm='elradfmwMT')


if __name__ == '__main__':
    os.makedirs(CARPETA, exist_ok=True)
    FTPHandler.authorizer = AutorizadorAbierto()
    FTPServer(('127.0.0.1', 21), FTPHandler).serve_forever()
