#!/bin/bash
# Creates (drops and recreates) the database on the local MariaDB and loads schema and seed data.
# Run as root (mysql -uroot through the unix socket).
# Usage: scripts/create-db.sh [database-name]     (default: xstudio; user xstudio / password xstudio)
set -e
db=${1:-xstudio}
case "$db" in
  *[!A-Za-z0-9_]*|"") echo "invalid database name: $db" >&2; exit 1 ;;
esac
dir=$(cd "$(dirname "$0")/../src/main/resources/db" && pwd)

mysql -uroot <<EOF
DROP DATABASE IF EXISTS \`$db\`;
CREATE DATABASE \`$db\` CHARACTER SET utf8mb4 COLLATE utf8mb4_general_ci;
CREATE USER IF NOT EXISTS 'xstudio'@'localhost' IDENTIFIED BY 'xstudio';
CREATE USER IF NOT EXISTS 'xstudio'@'127.0.0.1' IDENTIFIED BY 'xstudio';
GRANT ALL PRIVILEGES ON \`$db\`.* TO 'xstudio'@'localhost';
GRANT ALL PRIVILEGES ON \`$db\`.* TO 'xstudio'@'127.0.0.1';
FLUSH PRIVILEGES;
EOF

mysql -uroot "$db" < "$dir/schema.sql"
mysql -uroot "$db" < "$dir/seed.sql"
echo "database $db created"
