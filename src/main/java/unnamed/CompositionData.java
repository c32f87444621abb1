package unnamed;

/**
 * The animation that parsed values belong to.
 */
public class CompositionData {
}
