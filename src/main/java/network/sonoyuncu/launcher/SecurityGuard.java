package network.sonoyuncu.launcher;

import java.security.Permission;

/**
 * The launcher's security manager: it lets everything through but its own replacement, so the
 * game cannot take it down.
 */
class SecurityGuard extends SecurityManager {

	@Override
	public void checkPermission(Permission permission) {
		if ("setSecurityManager".equals(permission.getName())) {
			throw new SecurityException(permission.getName());
		}
	}

	@Override
	public void checkPermission(Permission permission, Object context) {
		checkPermission(permission);
	}
}
