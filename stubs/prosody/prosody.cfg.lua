-- Debian's prosody as the XMPP server of the clan timeline, for the tests and the example: it
-- listens on localhost:5222 with STARTTLS (the localhost certificate of stubs/localhost.jks, which
-- the run's trust store trusts), in-band registration, and the clan rooms at conference.localhost.
-- Started by stubs/hubstub/Xmpp.java; its data, pid and log go to /tmp/evraren-prosody.
-- Certificates are found next to this file.

run_as_root = true
certificates = "."
pidfile = "/tmp/evraren-prosody/prosody.pid"
data_path = "/tmp/evraren-prosody"
log = { info = "/tmp/evraren-prosody/prosody.log" }

interfaces = { "127.0.0.1" }
c2s_ports = { 5222 }
modules_enabled = { "roster", "saslauth", "tls", "disco", "ping", "register", "posix" }
modules_disabled = { "s2s", "offline" }

c2s_require_encryption = true
allow_registration = true
authentication = "internal_plain"
storage = "internal"

VirtualHost "localhost"
	ssl = { certificate = "localhost.crt", key = "localhost.key" }

Component "conference.localhost" "muc"
	-- Smack 4.0 keeps one status of the join answer, here 110, not 201 (created): it takes a new room
	-- for an old one and leaves its configuration alone, so a new room must not wait locked for it.
	muc_room_locking = false
