/**
 * Declares an empty class with no fields or methods, so it holds no state.
 */
class DeleteSoilWindow$1 {}
