package me.digi.security;

import java.util.List;

/**
 * Source of the public keys that JFS signatures are checked against.
 */
public interface ISignaturesStore {

    List<String> publicKeys();
}
