package pk.valletia.gov.rahbar.response.signin;

import pk.valletia.gov.rahbar.response.ServerResponse;

/**
 * Answer of the form login (login/user); only the common fields.
 */
public class SignInResponse extends ServerResponse {
}
