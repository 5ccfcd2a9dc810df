package tv.galneza.vplayer.model;

/**
 * One entry of the update list: the same client version record as ClientVersionEntity.
 */
public class VerEntity extends ClientVersionEntity {
}
