// Stand-in for DanmakuFlameMaster (master.flame.danmaku), not served on Maven Central: only what this app uses (the type).
package master.flame.danmaku.controller;

public interface IDanmakuView {
}
