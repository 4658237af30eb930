/*
 * Stands in for the reading app's book-store server (URL.URL_BASE_PHP and URL.URL_COVER_DOWNLOAD),
 * which is not here: an HTTP server on 127.0.0.1 in the same JVM. Its answers are computed from one
 * catalogue file, stubs/data/catalogue.json (a path relative to the project root, the working
 * directory), and from each request's parameters; covers are the PNGs in stubs/data/covers.
 * Package com.torbedor.stub.server is this stand-in's own. Usage: String base = new
 * BookStoreServer().start(0); System.setProperty("bookstore.server", base); ... stop().
 */
package com.torbedor.stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BookStoreServer {
    public static final Path DATA = Paths.get("stubs", "data");

    private HttpServer server;
    private JSONObject catalogue;
    private String base;

    /** Starts on the given port (0: a free one) and gives back the base url, e.g. http://127.0.0.1:41234. */
    public String start(int port) throws IOException {
        catalogue = JSON.parseObject(new String(Files.readAllBytes(DATA.resolve("catalogue.json")), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        return base;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        String type = "application/json;charset=utf-8";
        byte[] out;
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> p = params(ex.getRequestURI().getRawQuery());
            if (path.startsWith("/cover/")) {
                Path file = coverFile(path.substring("/cover/".length()).split("&")[0]);
                out = file == null ? null : Files.readAllBytes(file);
                type = "image/png";
            } else {
                JSONObject body = answer(path, p);
                // Written out in full: a list shared by two places (a book's tags, the sorts) gives no "$ref".
                out = body == null ? null : JSON.toJSONString(body, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8);
            }
            if (out == null) {
                status = 404;
                type = "text/plain";
                out = ("no such path: " + path).getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException e) {
            status = 500;
            type = "text/plain";
            out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private JSONObject answer(String path, Map<String, String> p) {
        switch (path) {
            case "/bookstore/cartoon/channel/nav": {
                JSONArray list = new JSONArray();
                for (JSONObject c : objects(catalogue.getJSONArray("channels"))) {
                    list.add(obj("id", c.getString("id"), "name", c.getString("name")));
                }
                return ok(obj("list", list));
            }
            case "/bookstore/channel/list": {
                JSONObject channel = byId(catalogue.getJSONArray("channels"), p.get("key"));
                if (channel == null) return result(1, "no such channel", null);
                List<JSONObject> rows = objects(channel.getJSONArray("rows"));
                int per = channel.getIntValue("rowsPerPage"), page = num(p, "page", 1);
                int pages = (rows.size() + per - 1) / per;
                JSONArray list = new JSONArray();
                for (JSONObject row : cut(rows, page, per)) list.add(row(row));
                return ok(obj("list", list, "pageInfo", obj("currentPage", page, "totalPage", pages,
                        "nextPage", page < pages ? 1 : 0, "offset", 0)));
            }
            case "/bookstore/cartoon/section/book": {
                JSONObject section = byId(catalogue.getJSONArray("sections"), p.get("section_id"));
                return pageOf(section == null ? new ArrayList<>() : select(section, null, null), p, 20, "list");
            }
            case "/usercenter/cartoon/read/list":
                return history(p);
            case "/bookstore/cartoon/rank/nav": {
                JSONObject ranks = catalogue.getJSONObject("ranks");
                JSONArray tabs = new JSONArray();
                for (JSONObject t : objects(ranks.getJSONArray("tabs"))) tabs.add(obj("id", t.getString("id"), "name", t.getString("name")));
                return ok(obj("name", ranks.getString("name"), "rankTab", tabs));
            }
            case "/bookstore/cartoon/rank/book": {
                JSONArray tabs = catalogue.getJSONObject("ranks").getJSONArray("tabs");
                String id = p.get("rank_id");
                JSONObject tab = id == null || id.isEmpty() ? tabs.getJSONObject(0) : byId(tabs, id);
                List<JSONObject> all = tab == null ? new ArrayList<>() : select(tab, null, null);
                JSONObject page = pageOf(all, p, 20, "books").getJSONObject("body");
                JSONArray books = page.getJSONArray("books");
                JSONObject module = obj("id", tab == null ? id : tab.getString("id"), "wf_type", "2", "name", tab == null ? "" : tab.getString("name"),
                        "number", books.size(), "sectionBooksNum", all.size(),
                        "section", obj("name", tab == null ? "" : tab.getString("name"), "moreType", 0, "books", books));
                return ok(obj("sectionModule", module, "page", page.get("page")));
            }
            case "/bookstore/cartoon/category/nav":
                return categoryNav();
            case "/bookstore/cartoon/category/book":
                return categoryBooks(p);
            case "/bookstore/shortstory/list":
                return stories(p);
            default:
                return null;
        }
    }

    /** A channel row as the channel page parse reads it: banner items, a section's first books, or a tab row. */
    private JSONObject row(JSONObject r) {
        JSONObject o = (JSONObject) r.clone();
        if (r.containsKey("items")) {
            JSONArray items = new JSONArray();
            for (JSONObject item : objects(r.getJSONArray("items"))) {
                JSONObject i = (JSONObject) item.clone();
                i.put("pic", cover(item.getString("pic")));
                items.add(i);
            }
            o.put("items", items);
        }
        // A section row carries its first "number" books, which the plug-in takes as page 1 of
        // /bookstore/cartoon/section/book (20 a page): the catalogue's section rows have number 20.
        if ("2".equals(r.getString("wf_type"))) {
            JSONObject section = byId(catalogue.getJSONArray("sections"), r.getString("section"));
            List<JSONObject> books = select(section, null, null);
            int n = r.getIntValue("number");
            o.put("id", section.getString("id"));
            o.put("name", section.getString("name"));
            o.put("sectionBooksNum", books.size());
            o.put("section", obj("name", section.getString("name"), "moreType", 0, "books", books(books.subList(0, Math.min(n, books.size())))));
        }
        if (r.containsKey("tabs")) {
            JSONArray tabs = new JSONArray();
            for (JSONObject t : objects(r.getJSONArray("tabs"))) {
                List<JSONObject> books = select(ref(t), null, t.getString("sort"));
                tabs.add(obj("name", t.getString("name"), "section", obj("name", t.getString("name"),
                        "books", books(books.subList(0, Math.min(6, books.size()))))));
            }
            o.remove("tabs");
            o.put("sectionCategory", tabs);
        }
        return o;
    }

    /** A tab row's entry names a rank tab, a category or a section of the catalogue. */
    private JSONObject ref(JSONObject t) {
        if (t.containsKey("rank")) return byId(catalogue.getJSONObject("ranks").getJSONArray("tabs"), t.getString("rank"));
        if (t.containsKey("category")) return byId(catalogue.getJSONObject("categories").getJSONArray("list"), t.getString("category"));
        return byId(catalogue.getJSONArray("sections"), t.getString("section"));
    }

    private JSONObject history(Map<String, String> p) {
        JSONArray reads = catalogue.getJSONObject("history").getJSONArray(p.get("usr"));
        List<JSONObject> entries = reads == null ? new ArrayList<>() : objects(reads);
        entries.sort(Comparator.comparingLong((JSONObject e) -> e.getLongValue("time")).reversed());
        // last_id is the book id of the last entry already shown; 0 (or unknown) starts at the newest.
        int from = 0;
        for (int i = 0; i < entries.size(); i++) {
            if (entries.get(i).getString("book").equals(p.get("last_id"))) from = i + 1;
        }
        JSONArray list = new JSONArray();
        for (JSONObject e : entries.subList(from, Math.min(entries.size(), from + num(p, "size", 10)))) {
            JSONObject b = byId(catalogue.getJSONArray("books"), e.getString("book"));
            list.add(obj("id", b.getIntValue("id"), "name", b.getString("name"), "pic", cover(b.getString("cover")),
                    "head_pic", cover(b.getString("cover")), "chapter_id", e.getIntValue("chapter"),
                    "chapter_count", b.getIntValue("chapters"), "update_time", e.getIntValue("time")));
        }
        long last = list.isEmpty() ? 0 : list.getJSONObject(list.size() - 1).getLongValue("id");
        return ok(obj("list", list, "page", obj("size", list.size(), "list_id", last)));
    }

    private JSONObject categoryNav() {
        JSONObject nav = catalogue.getJSONObject("categories");
        JSONArray sorts = new JSONArray(), filters = new JSONArray(), children = new JSONArray();
        for (JSONObject s : objects(nav.getJSONArray("sorts"))) sorts.add(obj("id", s.getString("id"), "name", s.getString("name")));
        for (JSONObject f : objects(nav.getJSONArray("filters"))) {
            JSONArray options = new JSONArray();
            for (JSONObject o : objects(f.getJSONArray("options"))) options.add(obj("id", o.getString("id"), "name", o.getString("name")));
            filters.add(obj("id", f.getString("id"), "name", f.getString("name"), "options", options));
        }
        List<JSONObject> list = objects(nav.getJSONArray("list"));
        // The first category ("全部") is the nav's own id; the plug-in puts it before the children.
        for (JSONObject c : list.subList(1, list.size())) {
            String pic = cover(c.getString("cover"));
            children.add(obj("id", c.getString("id"), "name", c.getString("name"), "pic", pic, "pics", new JSONArray(Collections.singletonList(pic)),
                    "sort", sorts, "filter", filters));
        }
        return ok(obj("id", list.get(0).getString("id"), "name", list.get(0).getString("name"),
                "sort", sorts, "filter", filters, "children", children));
    }

    /** filter is JSON {filter id: option id}; sort is a sort id (default the first); the category's own condition comes first. */
    private JSONObject categoryBooks(Map<String, String> p) {
        JSONObject nav = catalogue.getJSONObject("categories");
        JSONObject category = byId(nav.getJSONArray("list"), p.get("category_id"));
        List<JSONObject> where = new ArrayList<>();
        String filter = p.get("filter");
        if (filter != null && !filter.isEmpty()) {
            JSONObject chosen = JSON.parseObject(filter);
            for (JSONObject f : objects(nav.getJSONArray("filters"))) {
                JSONObject option = byId(f.getJSONArray("options"), chosen.getString(f.getString("id")));
                if (option != null) where.add(option.getJSONObject("where"));
            }
        }
        JSONObject sort = byId(nav.getJSONArray("sorts"), p.get("sort"));
        // Without a sort (the plug-in's first page, before it holds the sorts) the first sort, which it shows chosen.
        if (sort == null) sort = nav.getJSONArray("sorts").getJSONObject(0);
        List<JSONObject> books = category == null ? new ArrayList<>() : select(category, where, sort.getString("sort"));
        return pageOf(books, p, 15, "list");
    }

    private JSONObject stories(Map<String, String> p) {
        JSONObject stories = catalogue.getJSONObject("stories");
        int page = num(p, "page", 1), size = num(p, "size", 10);
        JSONArray list = new JSONArray();
        List<JSONObject> all;
        String key;
        if ("2".equals(p.get("type"))) {
            key = "compilation_list";
            all = objects(stories.getJSONArray("compilations"));
            for (JSONObject c : cut(all, page, size)) {
                JSONArray ids = new JSONArray();
                for (Object id : c.getJSONArray("singles")) ids.add(Integer.parseInt((String) id));
                list.add(obj("id", c.getIntValue("id"), "name", c.getString("name"), "cover", cover(c.getString("cover")),
                        "description", c.getString("desc"), "recommend", c.getString("recommend"), "tags", c.get("tags"),
                        "relation_book_ids", ids, "total", ids.size(), "book_add_time", c.getIntValue("addTime"),
                        "online_status", c.getIntValue("online")));
            }
        } else if ("1".equals(p.get("type"))) {
            key = "single";
            all = objects(stories.getJSONArray("singles"));
            for (JSONObject s : cut(all, page, size)) {
                list.add(obj("book_id", s.getIntValue("id"), "book_name", s.getString("name"), "book_author", s.getString("author"),
                        "book_type", 1, "fee_unit", 10, "complete_state", s.getBooleanValue("finished") ? "Y" : "N",
                        "desc", s.getString("desc"), "pic_url", cover(s.getString("cover")), "tags", s.get("tags"),
                        "word_count", s.getIntValue("words")));
            }
        } else {
            return result(1, "no such type", null);
        }
        return ok(obj(key, list, "page_info", pageInfo(all.size(), page, size)));
    }

    /** The books a query names (an id list), or all books, kept by its and the extra conditions and sorted (descending). */
    private List<JSONObject> select(JSONObject q, List<JSONObject> extra, String sort) {
        List<JSONObject> from = new ArrayList<>();
        if (q.containsKey("books")) {
            for (Object id : q.getJSONArray("books")) from.add(byId(catalogue.getJSONArray("books"), (String) id));
        } else {
            from.addAll(objects(catalogue.getJSONArray("books")));
        }
        List<JSONObject> where = new ArrayList<>();
        where.add(q.getJSONObject("where"));
        if (extra != null) where.addAll(extra);
        List<JSONObject> books = new ArrayList<>();
        for (JSONObject b : from) {
            if (where.stream().allMatch(w -> matches(b, w))) books.add(b);
        }
        String by = sort != null ? sort : q.getString("sort");
        if (by != null) books.sort(Comparator.comparingLong((JSONObject b) -> Long.parseLong(b.getString(by))).reversed());
        return books;
    }

    private static boolean matches(JSONObject book, JSONObject where) {
        if (where == null) return true;
        for (Map.Entry<String, Object> c : where.entrySet()) {
            String v = String.valueOf(c.getValue());
            boolean ok;
            switch (c.getKey()) {
                case "minChapters": ok = book.getIntValue("chapters") >= Integer.parseInt(v); break;
                case "maxChapters": ok = book.getIntValue("chapters") <= Integer.parseInt(v); break;
                default: ok = v.equals(book.getString(c.getKey()));
            }
            if (!ok) return false;
        }
        return true;
    }

    /** One page of books, cut by page and size: {list key: [book], page: {...}}. */
    private JSONObject pageOf(List<JSONObject> all, Map<String, String> p, int defaultSize, String key) {
        int page = num(p, "page", 1), size = num(p, "size", defaultSize);
        return ok(obj(key, books(cut(all, page, size)), "page", pageInfo(all.size(), page, size)));
    }

    private static JSONObject pageInfo(int total, int page, int size) {
        return obj("current_page", page, "total_page", (total + size - 1) / size, "total_record", total, "page_size", size);
    }

    private static <T> List<T> cut(List<T> all, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        return from >= all.size() || size <= 0 ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + size));
    }

    /** Books in the form of the plug-in's ChannelData.Book. */
    private JSONArray books(List<JSONObject> books) {
        JSONArray out = new JSONArray();
        for (JSONObject b : books) {
            boolean finished = b.getBooleanValue("finished");
            out.add(obj("id", b.getString("id"), "name", b.getString("name"), "author", b.getString("author"),
                    "desc", b.getString("desc"), "pic", cover(b.getString("cover")), "tags", b.get("tags"),
                    "category", b.getString("category"), "categoryNew", b.getString("category"),
                    "popularity", b.getString("popularity"), "chapterCount", b.getIntValue("chapters"),
                    "chapter_count", b.getString("chapters"), "completeState", finished ? "Y" : "N",
                    "completeStateDesc", finished ? "已完结" : "连载中", "book_type", 2,
                    "url", "https://reader.example/cartoon/detail?id=" + b.getString("id")));
        }
        return out;
    }

    private String cover(String key) {
        return base + "/cover/" + key;
    }

    /** /cover/<book id> gives that book's cover (URL_COVER_DOWNLOAD + id); /cover/<name> a cover file by name. */
    private Path coverFile(String key) {
        JSONObject book = byId(catalogue.getJSONArray("books"), key);
        String name = book != null ? book.getString("cover") : key.replaceAll("\\.png$", "");
        if (!name.matches("[A-Za-z0-9_]+")) return null;
        Path file = DATA.resolve("covers").resolve(name + ".png");
        return Files.isRegularFile(file) ? file : null;
    }

    private static JSONObject byId(JSONArray list, String id) {
        if (list == null || id == null) return null;
        for (JSONObject o : objects(list)) {
            if (id.equals(o.getString("id"))) return o;
        }
        return null;
    }

    private static List<JSONObject> objects(JSONArray list) {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) out.add(list.getJSONObject(i));
        return out;
    }

    private static JSONObject ok(JSONObject body) {
        return result(0, "ok", body);
    }

    private static JSONObject result(int code, String msg, JSONObject body) {
        return obj("code", code, "msg", msg, "body", body);
    }

    private static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    private static int num(Map<String, String> p, String key, int fallback) {
        try {
            return Integer.parseInt(p.get(key));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** The query's parameters, decoded; the first of a repeated name counts. Others (common, sign) are ignored. */
    private static Map<String, String> params(String query) {
        Map<String, String> p = new HashMap<>();
        if (query == null) return p;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) p.putIfAbsent(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
        }
        return p;
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }
}
