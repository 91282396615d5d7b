package in.selvenex.school.models.country;

import java.util.List;

/**
 * The country codes list as the server sends it and the "COUNTRY_CODE" preference caches it:
 * {"result":[{"code":"91"},...]}. The list holds one CountryCode for each code.
 */
public class CountryCode {
    private List<CountryCode> result;
    private String code;

    public List<CountryCode> getResult() {
        return result;
    }

    public String getCode() {
        return code;
    }
}
