package me.digi.security;

import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Security;
import java.security.SignatureException;
import java.security.cert.CertPathBuilder;
import java.security.cert.CertStore;
import java.security.cert.CertificateException;
import java.security.cert.CollectionCertStoreParameters;
import java.security.cert.PKIXBuilderParameters;
import java.security.cert.TrustAnchor;
import java.security.cert.X509CertSelector;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.spongycastle.asn1.ASN1InputStream;
import org.spongycastle.asn1.ASN1ObjectIdentifier;
import org.spongycastle.asn1.ASN1OctetString;
import org.spongycastle.asn1.ASN1Primitive;
import org.spongycastle.asn1.ASN1String;
import org.spongycastle.cert.X509CertificateHolder;
import org.spongycastle.cert.jcajce.JcaX509CertificateConverter;
import org.spongycastle.jce.provider.BouncyCastleProvider;
import org.spongycastle.openssl.PEMParser;

/**
 * Class for working with x509 certificates.
 */

public class X509CertificateHandler {

    private static final String BEGIN_MARKER = "-----BEGIN X509 CERTIFICATE-----";
    private static final String END_MARKER = "-----END X509 CERTIFICATE-----";
    private static final String BEGIN = "-----BEGIN ";
    private static final String END = "-----END ";

    private static final ASN1ObjectIdentifier dgmContractExtension = new ASN1ObjectIdentifier("1.2.826.0.1.6861219.1").intern();

    private final Set<X509Certificate> rootCACerts = new HashSet<>();
    private final Set<X509Certificate> intermediaryCerts = new HashSet<>();

    private X509Certificate contractCertificate;

    static {
        // Inserting the provider at position 1 makes it the first choice for every JCA lookup in
        // the process. The "SC" lookups below need it registered before any handler is built.
        Security.insertProviderAt(new BouncyCastleProvider(), 1);
    }

    X509CertificateHandler(InputStream contractCertStream) throws CertificateValidityException {
        // The stream must already hold full PEM text with markers, because this constructor does
        // not add them.
        contractCertificate = loadCertificate(new InputStreamReader(contractCertStream));
    }

    /**
     * Creates a handler for the contract certificate
     * @param contractCertData - certificate not containing markers - those will be prepended automatically
     * @throws CertificateValidityException in case the loaded certificate is not in valid format
     */
    public X509CertificateHandler(String contractCertData) throws CertificateValidityException {
        // PEMParser finds nothing in a bare base64 body, so markers are added first to let the
        // load succeed.
        contractCertData = tryPrependPEMMarkers(contractCertData);
        this.contractCertificate = loadCertificate(new InputStreamReader(new ByteArrayInputStream(contractCertData.getBytes())));
    }

    /**
     * Adds a known trusted certificate to the chain
     * @param certData - certificate not containing markers - those will be prepended automatically
     * @param isIntermediate - whether certificate is intermediary CA or main CA (trusted root)
     */
    public void addTrustedRoot(String certData, boolean isIntermediate) {
        certData = tryPrependPEMMarkers(certData);
        // The boolean from the stream overload is dropped, so a certificate that fails to parse is
        // silently not added.
        addTrustedRoot(new ByteArrayInputStream(certData.getBytes()), isIntermediate);
    }

    boolean addTrustedRoot(InputStream caCertStream, boolean isIntermediate) {
        try {
            // A parse failure becomes false here instead of an exception.
            return addTrustedRoot(loadCertificate(new InputStreamReader(caCertStream)), isIntermediate);
        } catch (CertificateValidityException e) {
            return false;
        }
    }

    /**
     * Adds a known trusted certificate to the chain
     */
    public boolean addTrustedRoot(X509Certificate caCertificate, boolean isIntermediate) {
        // A null certificate returns false. Duplicates collapse in the HashSet.
        if (caCertificate != null) {
            // This flag only picks the set. verify merges both sets and sorts them again by
            // self-signature, so the flag does not decide which certificates become trust anchors.
            if (!isIntermediate) rootCACerts.add(caCertificate);
            else this.intermediaryCerts.add(caCertificate);
            return true;
        }
        return false;
    }

    /**
     * Verifies whether certificate is valid and whether it's signed by the trusted chain ok.
     * Throws CertificateValidityException in case it's not.
     *
     * @throws CertificateValidityException
     */
    public void verify() throws CertificateValidityException {
        try {
            // The validity dates are checked against the current time before any chain is built.
            contractCertificate.checkValidity();
        }
        catch (Exception e) {
            throw new CertificateValidityException("Certificate not valid", CertificateValidityException.CertificateHandlerCause.CERTIFICATE_NOT_VALID, e);
        }

        // Any critical extension the certificate implementation does not recognise fails
        // verification here.
        if (contractCertificate.hasUnsupportedCriticalExtension()) {
            throw new CertificateValidityException("Unsupported critical extension found", CertificateValidityException.CertificateHandlerCause.UNSUPPORTED_CRITICAL_EXTENSION);
        }

        try {
            // false means a self-signed contract certificate is rejected instead of being accepted
            // as its own anchor.
            verifyCertificate(contractCertificate, combine(rootCACerts, intermediaryCerts), false); // Full chain check
        }
        catch (Exception e) {
            throw new CertificateValidityException("Verification error: " + e.getMessage(), CertificateValidityException.CertificateHandlerCause.CERTIFICATE_CHAIN_NOT_VALID, e);
        }
    }

    private X509Certificate loadCertificate(final Reader certReader) throws CertificateValidityException {
        X509CertificateHolder holder = null;
        X509Certificate x509Certificate = null;

        // Only the first PEM object is read. Anything other than a certificate leaves
        // x509Certificate null and ends in the null check below.
        try(PEMParser parser = new PEMParser(certReader)) {
            Object obj = parser.readObject();
            if (obj instanceof X509CertificateHolder) {
                holder = (X509CertificateHolder) obj;
                x509Certificate = new JcaX509CertificateConverter().getCertificate(holder);
            }
        }
        catch (Throwable e) {
            // Any parse or conversion error, including Errors, is reported as a corrupted or badly
            // formatted certificate.
            throw new CertificateValidityException("Could not load contract certificate. Certificate is corrupted.", CertificateValidityException.CertificateHandlerCause.CERTIFICATE_CORRUPTED_OR_BAD_FORMAT, e);
        }

        if (x509Certificate == null) {
            throw new CertificateValidityException("Could not load contract certificate. Certificate is corrupted.", CertificateValidityException.CertificateHandlerCause.CERTIFICATE_CORRUPTED_OR_BAD_FORMAT);
        }

        return x509Certificate;
    }

    private String tryPrependPEMMarkers(String contractCertData) {
        // A null or empty string is returned unchanged.
        if (TextUtils.isEmpty(contractCertData)) return contractCertData;

        StringBuilder certificateBuilder = new StringBuilder();
        // Only the generic "-----BEGIN " prefix is tested, so input with any PEM label is kept as
        // is. Example: "MIIB..." becomes "-----BEGIN X509 CERTIFICATE-----\nMIIB...\n-----END X509
        // CERTIFICATE-----".
        if (!contractCertData.startsWith(BEGIN)) { // try to prepend markers
            certificateBuilder.append(BEGIN_MARKER + "\n");
        }
        certificateBuilder.append(contractCertData);
        // contains rather than endsWith lets trailing whitespace or newlines follow an existing
        // end marker.
        if (!contractCertData.contains(END)) {
            certificateBuilder.append("\n" + END_MARKER);
        }
        contractCertData = certificateBuilder.toString();
        return contractCertData;
    }

    /**
     * Reads the contract extension of the contract certificate.
     *
     * @return the contract extension string. Otherwise returns null
     */
    public String getContractExtension() throws CertificateValidityException {
        try {
            // getExtensionValue returns a DER OCTET STRING that wraps the extension's own
            // encoding, so two decoding passes are needed.
            byte [] extensionValue = contractCertificate.getExtensionValue(dgmContractExtension.getId());
            if (extensionValue == null) return null;

            ASN1OctetString ext = (ASN1OctetString)new ASN1InputStream(new ByteArrayInputStream(extensionValue)).readObject();
            ASN1Primitive contractExtension = new ASN1InputStream(new ByteArrayInputStream(ext.getOctets())).readObject();
            // Only ASN.1 string types give a value. Any other type falls through to null.
            if (contractExtension instanceof ASN1String) return ((ASN1String) contractExtension).getString();
        }
        catch (Exception e) {
            // A missing wrapper or a bad encoding is reported under the same cause that verify
            // uses for unknown critical extensions.
            throw new CertificateValidityException("Certificate does not contain contract extension or encoding wrong", CertificateValidityException.CertificateHandlerCause.UNSUPPORTED_CRITICAL_EXTENSION, e);
        }

        return null;
    }

    /**
     * Takes set of certificates and sorts them into - rootCACerts and intermediary - to be able to perform the appropriate validation
     * @param subject the certificate to be checked
     * @param x509Certs certificates to be sorted into previous categories and verification
     * @param ignoreSelfSigned whether a self-signed subject is accepted
     * @throws CertificateValidityException
     */
    private static void verifyCertificate(X509Certificate subject, Set<X509Certificate> x509Certs, boolean ignoreSelfSigned) throws CertificateValidityException {
        try {
            // A self-signed subject would only chain to itself, so it is refused before any path
            // is built.
            if (!ignoreSelfSigned && isRoot(subject)) throw new CertificateValidityException("Certificate is self signed. Needs to be a part of chain to verify.", CertificateValidityException.CertificateHandlerCause.CERTIFICATE_SELF_SIGNED);

            Set<X509Certificate> mutableCARoots = new HashSet<>();
            Set<X509Certificate> mutableIntermediates = new HashSet<>();

            for (X509Certificate cert : x509Certs) {
                // Classification uses only the signature. A certificate that verifies with its own
                // key becomes a trust anchor, and everything else goes to the intermediate store.
                if (isRoot(cert)) mutableCARoots.add(cert);
                else mutableIntermediates.add(cert);
            }
            verifyCertificate(subject, mutableCARoots, mutableIntermediates);
        }
        catch (CertificateValidityException e) {
            // Rethrown unchanged so the self-signed cause is not rewrapped as a chain failure.
            throw e;
        }
        catch (Exception e) {
            throw new CertificateValidityException("Certificate verification failed: " + subject.getSubjectX500Principal(),
                                                    CertificateValidityException.CertificateHandlerCause.CERTIFICATE_CHAIN_NOT_VALID, e);
        }
    }

    /**
     * Only signature, key and certificate exceptions mean "not self-signed". A missing algorithm
     * or provider propagates and the caller reports it as a chain failure.
     */
    private static boolean isRoot(X509Certificate x509Certificate) throws NoSuchAlgorithmException, NoSuchProviderException {
        try {
            x509Certificate.verify(x509Certificate.getPublicKey());
            return true;
        } catch (SignatureException | InvalidKeyException | CertificateException e) {
            //not self-signed
        }
        return false;
    }

    /**
     * Verifies a certificate against a chain of CAs
     * @param subject the certificate to be checked
     * @param roots known CAs
     * @param x509Certs intermediate certificates
     * @throws GeneralSecurityException if no valid path can be built
     */
    private static void verifyCertificate(X509Certificate subject, Set<X509Certificate> roots, Set<X509Certificate> x509Certs)
                                                                                                throws GeneralSecurityException {

        final X509CertSelector selector = new X509CertSelector();
        // The selector pins this exact certificate as the target of the path.
        selector.setCertificate(subject);

        // With an empty roots set the PKIXBuilderParameters constructor throws, and the caller
        // reports that as a chain failure.
        final Set<TrustAnchor> trustedRoots = new HashSet<>();
        for (X509Certificate root : roots) {
            trustedRoots.add(new TrustAnchor(root, null));
        }

        // add the CA chain
        final PKIXBuilderParameters parameters = new PKIXBuilderParameters(trustedRoots, selector);
        // No CRL or OCSP lookup is done, so a revoked certificate still passes if the path builds.
        parameters.setRevocationEnabled(false);

        parameters.addCertStore(CertStore.getInstance("Collection", new CollectionCertStoreParameters(x509Certs), "SC"));
        // The subject gets its own store so the builder can find the target that the selector
        // names.
        parameters.addCertStore(CertStore.getInstance("Collection", new CollectionCertStoreParameters(Collections.singletonList(subject)), "SC"));

        // perform the validation (throws an exception if verification fails)
        CertPathBuilder.getInstance("PKIX", "SC").build(parameters);
    }

    @SafeVarargs
    private final <T> Set<T> combine(Set<T> ... certs) {
        Set<T> combined = new HashSet<>();
        // A null varargs array gives an empty set, and null members are skipped.
        if (certs == null) return combined;

        for (Set<T> currentSet : certs) {
            if (currentSet != null) combined.addAll(currentSet);
        }
        return combined;
    }
}
