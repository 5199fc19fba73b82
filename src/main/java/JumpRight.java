/**
 * A RoadObject subtype that adds no members; only its type sets it apart.
 */
class JumpRight extends RoadObject{
}
