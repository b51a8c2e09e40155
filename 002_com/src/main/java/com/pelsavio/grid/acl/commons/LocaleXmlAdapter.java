package com.pelsavio.grid.acl.commons;

import internal.net.sf.tinyjee.util.LocaleDecoder;

import java.util.Locale;

import javax.xml.bind.annotation.adapters.XmlAdapter;

/**
 * Responsible for marshalling (converting from an instance of {@link java.util.Locale} to an instance of {@link String}) and
 * unmarshalling (converting from an instance of {@link String} to an instance of {@link java.util.Locale}) of values of type {@link java.util.Locale}.
 * 
 * <ul>
 * <li>{@link #marshal(Locale)} returns a {@link String} which contains the language code and the country code of the
 * given {@link java.util.Locale} instance delimited by an underscore.
 * E.g. "de_DE" will be returned if the given Locale has the language "de" and the country "DE".</li>
 * <li>{@link #unmarshal(String)} accepts values generated with {@link #marshal(Locale)}.
 * A <code>null</code> or empty value results in <code>null</code>.</li>
 * </ul>
 * 
 */
public class LocaleXmlAdapter extends XmlAdapter<String, Locale> {

    @Override
    public Locale unmarshal(String v) throws Exception {
        // An empty string is treated like null, so a missing value and a blank one both unmarshal
        // to null.
        return v != null && !v.isEmpty() ? LocaleDecoder.getLocale(v) : null;
    }

    @Override
    public String marshal(Locale v) throws Exception {
        String language = v.getLanguage();
        String country = v.getCountry();

        // A locale without a language cannot be written, so the root locale is rejected here
        // instead of producing an empty string.
        if (language == null || language.isEmpty()) {
            throw new IllegalArgumentException("The language may not be set to an empty string.");
        }

        StringBuilder b = new StringBuilder();
        b.append(language);
        // The country is optional, so language "en" without a country gives just "en"; the variant
        // is never written.
        if (country != null && !country.isEmpty())
            b.append('_').append(country);

        return b.toString();
    }
}
