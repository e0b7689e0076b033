// Stand-in for Luban (not served by any registry): names the compressed file inside the target folder.
package top.zibin.luban;

public interface OnRenameListener {
    String rename(String filePath);
}
