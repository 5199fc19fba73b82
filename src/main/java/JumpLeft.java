/**
 * A RoadObject subtype that adds no members; only its type sets it apart.
 */
class JumpLeft extends RoadObject{
}
