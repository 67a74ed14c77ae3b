package pk.valletia.gov.rahbar.model;

/**
 * Common base of the facility models.
 */
public class BaseFacility {
}
