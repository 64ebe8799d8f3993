-- Stand-in for the app maker's XMPP push server: Debian's prosody, c2s on 127.0.0.1 only, no s2s, no TLS,
-- plain SASL and in-band registration on, virtual host "android". Data and log go under $AF_PROSODY_DIR (start.sh keeps the pid
-- there), default /tmp/prosody-af; the port is $AF_XMPP_PORT (default 15222). Run: prosody --config stubs/prosody.cfg.lua -F
local dir = ENV_AF_PROSODY_DIR or "/tmp/prosody-af"
run_as_root = true
data_path = dir .. "/data"
log = { info = dir .. "/prosody.log" }
certificates = dir
plugin_paths = {}
modules_enabled = { "roster", "saslauth", "disco", "register", "ping" }
modules_disabled = { "s2s", "s2s_auth_certs" }
interfaces = { "127.0.0.1" }
c2s_ports = { tonumber(ENV_AF_XMPP_PORT) or 15222 }
s2s_ports = {}
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
authentication = "internal_plain"
storage = "internal"
allow_registration = true
-- no registration throttle: mod_register_limits throttles only when min_seconds_between_registrations or
-- registration_throttle_max is set (neither is), and loopback is on its allowlist anyway

VirtualHost "android"
