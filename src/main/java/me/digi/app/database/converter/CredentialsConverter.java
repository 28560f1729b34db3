/*
 * Converts Credentials to and from JSON text for one database column.
 */
package me.digi.app.database.converter;

import me.digi.app.database.subentity.Credentials;

public class CredentialsConverter extends JsonConverter<Credentials> {
    public CredentialsConverter() {
        super(Credentials.class);
    }
}
