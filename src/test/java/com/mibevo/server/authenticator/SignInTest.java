/*
 * Signs the seeded users in against conf/authentication.properties, read relative to the working
 * directory. setUp seeds the database and loads the role manager once before any test, and both
 * authenticators are built over that shared manager, so they see the same configured sources and
 * roles. Each refused case names the reason it should be refused.
 */
package com.mibevo.server.authenticator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.FileReader;
import java.io.Reader;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.mibevo.util.db.TestDatabase;

/**
 * Sign-in of the seeded users with the run configuration's conf/authentication.properties.
 */
class SignInTest {

	/**
	 * Static and shared, because setUp fills it once for all the tests.
	 */
	private static final RoleManager roleManager = new RoleManager();

	@BeforeAll
	static void setUp() throws Exception {
		// The users must be seeded before either authenticator looks them up.
		TestDatabase.setUp();
		// The try-with-resources block closes the file even when addRoles throws.
		try (Reader reader = new FileReader("conf/authentication.properties")) {
			roleManager.addRoles(reader);
		}
	}

	@Test
	void roleManagerReadsConfiguration() {
		// Lookups take a source and a version; an unknown source gives null rather than throwing.
		assertEquals("com.mibevo.shared.quicktrade.TrapiReferenceData", roleManager.getRefData("qttcci", "1.0"));
		assertEquals("TCCI", roleManager.getRole("qttcci", "2.3"));
		assertNull(roleManager.getRefData("unknown", "1.0"));
	}

	@Test
	void ldapSignInAcceptedAndRefused() throws Exception {
		RFQLDAPAuthenticator ldap = new RFQLDAPAuthenticator(roleManager);
		// The last argument is the role required, so a correct password still fails when the user
		// lacks that role, the user is disabled or the source is not configured.
		assertTrue(ldap.authenticate("trader1@acme", "Secret#1".toCharArray(), "qttcci", "1.0", "TCCI"));
		// The password is compared case sensitively, so the same text with a lower-case first
		// letter is refused.
		assertFalse(ldap.authenticate("trader1@acme", "secret#1".toCharArray(), "qttcci", "1.0", "TCCI"), "wrong password");
		assertFalse(ldap.authenticate("trader1@acme", new char[0], "qttcci", "1.0", "TCCI"), "no password");
		assertFalse(ldap.authenticate("nobody@acme", "Secret#1".toCharArray(), "qttcci", "1.0", "TCCI"), "unknown user");
		assertFalse(ldap.authenticate("left@acme", "Secret#5".toCharArray(), "qttcci", "1.0", "TCCI"), "disabled user");
		assertFalse(ldap.authenticate("viewer@acme", "Secret#3".toCharArray(), "qttcci", "1.0", "TCCI"), "no TCCI role");
		assertFalse(ldap.authenticate("trader1@acme", "Secret#1".toCharArray(), "other", "1.0", "TCCI"), "source not configured");
	}

	@Test
	void trapiSignInAcceptedAndRefused() {
		RFQTrapiAuthenticator trapi = new RFQTrapiAuthenticator(roleManager);
		assertTrue(trapi.authenticate("trader2@acme", "Secret#2".toCharArray()));
		// Unlike the LDAP authenticator, this one accepts an empty password from a known user with
		// the sign-in role, but refuses it from an unknown user.
		assertTrue(trapi.authenticate("trader2@acme", new char[0]), "single sign-on request without password");
		assertFalse(trapi.authenticate("trader2@acme", "Secret#1".toCharArray()), "wrong password");
		assertFalse(trapi.authenticate("viewer@acme", "Secret#3".toCharArray()), "no sign-in role");
		assertFalse(trapi.authenticate("nobody@acme", new char[0]), "unknown user");
	}
}
