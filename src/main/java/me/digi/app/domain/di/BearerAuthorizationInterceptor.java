/*
 * Adds an Authorization header to each outgoing OkHttp request, built from a tag and the
 * pCloudToken read from the vault's secured data on every call. Because the token is read per
 * request, a token stored in the vault later is used by the next request.
 */
package me.digi.app.domain.di;

import java.io.IOException;
import java.util.Objects;

import me.digi.app.vault.Vault;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class BearerAuthorizationInterceptor implements Interceptor {

	private static final String DEFAULT_BEARER_TAG = "Bearer";
	private final Vault vault;
	private final String bearerTag;

	public BearerAuthorizationInterceptor(Vault vault) {
		this.vault = vault;
		this.bearerTag = DEFAULT_BEARER_TAG;
	}

	/**
	 * The second argument, trimmed, replaces the default tag. For example, "  Token " gives the
	 * header "Token abc" for token "abc". Null keeps "Bearer".
	 */
	public BearerAuthorizationInterceptor(Vault vault, String staticToken) {
		this.vault = vault;
		if (staticToken != null)
			this.bearerTag = staticToken.trim();
		else
			bearerTag = DEFAULT_BEARER_TAG;
	}

	@Override
	public Response intercept(Chain chain) throws IOException {

		Request.Builder builder = chain.request().newBuilder();

		// If getSecuredData returns null, this throws NullPointerException before the request is
		// sent.
		setAuthorizationHeader(builder, Objects.requireNonNull(vault.getSecuredData()).pCloudToken);
		
		return chain.proceed(builder.build());
	}
	private void setAuthorizationHeader(final Request.Builder builder, final String token) {

		// With a null token the request goes on unchanged. Otherwise header() replaces any
		// Authorization value the request already had.
		if (token != null)
			builder.header("Authorization", String.format("%s %s", bearerTag, token));
	}
}
