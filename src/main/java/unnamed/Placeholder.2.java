package unnamed;

/**
 * Has no members.
 */
class Placeholder {}
