package unnamed;

public class EffectLoader {
}
